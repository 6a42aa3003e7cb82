/*
 * Implements AdCallback3 for TestADFragment with an index fixed at construction. onSuccess and
 * onFailure evaluate fragment.logTag whatever the index, onAdEvent matches indices 0 to 6 with
 * Unit branches, and onClicked, onReady and onTimeout return Unit.
 */
package app.core

import com.garrilix.common.test.TestADFragment
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

internal class TestAdCallback(
    private val fragment: TestADFragment,
    private val index: Int,
) : AdCallback3 {
    override fun onAdEvent(adType: AdType, eventCode: String?, placementId: String?) {
        // The when is a statement, so an index outside 0 to 6 needs no else and matches nothing.
        when (index) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
        }
    }

    override fun onSuccess(adType: String?, eventCode: String?) {
        when (index) {
            // Every branch, else included, reads the same property, so index makes no difference
            // here.
            0 -> fragment.logTag
            1 -> fragment.logTag
            2 -> fragment.logTag
            3 -> fragment.logTag
            4 -> fragment.logTag
            5 -> fragment.logTag
            6 -> fragment.logTag
            else -> fragment.logTag
        }
    }

    override fun onFailure(adType: String?, eventCode: String?, message: String?) {
        when (index) {
            0 -> fragment.logTag
            1 -> fragment.logTag
            2 -> fragment.logTag
            3 -> fragment.logTag
            4 -> fragment.logTag
            5 -> fragment.logTag
            6 -> fragment.logTag
            else -> fragment.logTag
        }
    }

    override fun onClicked(adType: String?, eventCode: String?) = Unit

    override fun onReady(eventCode: String?) = Unit

    override fun onTimeout() = Unit
}
