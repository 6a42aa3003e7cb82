/*
 * JSONPath filter that evaluates a property and tests its string form against a precompiled regex,
 * with the result optionally negated.
 */
package app.core;

import java.util.regex.Pattern;

public final class RegexMatchCondition extends FilterBase {
    public final Pattern pattern;
    public final boolean negate;

    public RegexMatchCondition(String str, String regex, boolean z, boolean negate) {
        super(str, z);
        this.pattern = Pattern.compile(regex);
        this.negate = negate;
    }

    @Override
    public final boolean evaluate(FilterContext context, Object root, Object currentObject, Object regexObj) {
        Object value = evalProperty(context, root, regexObj);
        // A missing value fails the filter even when negate is set.
        if (value == null) {
            return false;
        }

        String string = value.toString();

        // matches requires the whole string to match, not just part of it.
        boolean matches = this.pattern.matcher(string).matches();
        return this.negate ? !matches : matches;
    }
}
