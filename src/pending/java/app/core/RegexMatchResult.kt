package app.core

import java.util.regex.MatchResult
import java.util.regex.Matcher

/**
 * Represents the results from a single regex matching operation.
 *
 * @param matcher A [Matcher] in use. Must be at a find state.
 */
class RegexMatchResult(val matcher: Matcher, val input: CharSequence) :
    RegexMatch {
    var groupList: GroupValueList? = null

    val matchResult: MatchResult
        get() = matcher

    override fun findNext(): RegexMatch? {
        // An empty match advances one position so the search cannot stall, e.g. an empty match at
        // 3 resumes at 4.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        // An index equal to the length is still searched, since an empty match can sit at the end.
        if (nextIndex > input.length) return null
        // A fresh matcher leaves this result's matcher state unchanged.
        val nextMatcher = matcher.pattern().matcher(input)
        return nextMatcher.findNext(nextIndex, input)
    }

    // Created on first access and cached.
    override val groups: List<String>
        get() {
            if (groupList == null) {
                groupList = GroupValueList(this)
            }
            return groupList!!
        }
}
