/*
 * Binds the test-ad fragment layout and turns taps on its ten buttons into ad test actions. The
 * constructor maps the views into slots, and init clears their binding tags. It then builds one
 * ClickDispatcher per button and calls invalidateAll, so the first executeBindings attaches all
 * listeners. Later taps come back through handleClick with the button's number, and the ad code
 * reads the presenter bound through setVariable or setPresenter. mDirtyFlags is shared state, read
 * and written only under the instance lock.
 */
package com.garrilix.common.databinding

import android.content.Context
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.core.ActionHandler3
import app.core.AdReportParamsBean
import app.core.ClickDispatcher
import app.core.TestAdCallback
import app.core.TestAdPresenter
import app.core.ToastUtils
import com.garrilix.common.R
import com.garrilix.common.ad.Mode4WarmupController

class FragmentTestAdBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentTestAdBinding(
    bindingComponent,
    root,
    bindings[12] as FrameLayout,
    bindings[10] as Button,
    bindings[7] as Button,
    bindings[8] as Button,
    bindings[6] as Button,
    bindings[9] as Button,
    bindings[3] as Button,
    bindings[4] as Button,
    bindings[5] as Button,
    bindings[2] as Button,
    bindings[1] as Button
), ActionHandler3 {
    /**
     * Bit 0x1 marks a new presenter and bit 0x2 marks a full rebind. Starting at -1 sets every
     * bit, so hasPendingBindings reports true even before init calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * Maps 13 view slots from the inflated root. Slot 0 is the root ConstraintLayout and slots 1
     * to 10 are the buttons; sViewsWithIds puts flow at 11 and adContainer at 12, matching the
     * casts passed to the superclass.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds)
    )

    /**
     * Listener N is set on button N and is built with source id N, so the numbers line up with the
     * handleClick branches.
     */
    @JvmField
    val listener10: ClickDispatcher
    @JvmField
    val listener8: ClickDispatcher
    @JvmField
    val listener9: ClickDispatcher
    @JvmField
    val listener7: ClickDispatcher
    @JvmField
    val listener5: ClickDispatcher
    @JvmField
    val listener6: ClickDispatcher
    @JvmField
    val listener3: ClickDispatcher
    @JvmField
    val listener4: ClickDispatcher
    @JvmField
    val listener1: ClickDispatcher
    @JvmField
    val listener2: ClickDispatcher

    /**
     * Once mapBindings has read the layout's binding tags, they are cleared, and setRootTag then
     * ties the root view to this binding.
     */
    init {
        button10.tag = null
        button7.tag = null
        button8.tag = null
        button6.tag = null
        button9.tag = null
        button3.tag = null
        button4.tag = null
        button5.tag = null
        button2.tag = null
        button1.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        setRootTag(root)
        listener10 = ClickDispatcher(10, 1, this)
        listener8 = ClickDispatcher(8, 1, this)
        listener9 = ClickDispatcher(9, 1, this)
        listener7 = ClickDispatcher(7, 1, this)
        listener5 = ClickDispatcher(5, 1, this)
        listener6 = ClickDispatcher(6, 1, this)
        listener3 = ClickDispatcher(3, 1, this)
        listener4 = ClickDispatcher(4, 1, this)
        listener1 = ClickDispatcher(1, 1, this)
        listener2 = ClickDispatcher(2, 1, this)
        // This sets bit 0x2 and requests a rebind, which is what makes executeBindings attach the
        // click listeners.
        invalidateAll()
    }

    /**
     * Only bit 0x1 is set, and executeBindings acts only on 0x2, so a new presenter never
     * reattaches listeners. handleClick reads mPresenter on each tap instead. Property id 4 is the
     * same id setVariable accepts.
     */
    override fun setPresenter(presenter: TestAdPresenter?) {
        this.mPresenter = presenter
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    /**
     * The dirty bits are swapped out under the lock, so changes made while binding land in a fresh
     * set. Example: after init the flags are 0x2 and the ten listeners are set; after setPresenter
     * alone they are 0x1 and nothing is done.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x2L != 0L) {
            button10.setOnClickListener(listener10)
            button7.setOnClickListener(listener7)
            button8.setOnClickListener(listener8)
            button6.setOnClickListener(listener6)
            button9.setOnClickListener(listener9)
            button3.setOnClickListener(listener3)
            button4.setOnClickListener(listener4)
            button5.setOnClickListener(listener5)
            button2.setOnClickListener(listener2)
            button1.setOnClickListener(listener1)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    /**
     * This replaces the flags rather than ORing them in, so a pending 0x1 is dropped;
     * executeBindings has no work for 0x1.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    /**
     * No observable fields are bound, so no field change ever requests a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Only variable id 4, the presenter, is accepted, and any other id returns false. A value of
     * another type fails the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            setPresenter(variable as TestAdPresenter?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Each branch does nothing while no presenter is set. Branches 3 to 10 ask
     * Mode4WarmupController to show one ad kind in the presenter's fragment activity.
     */
    override fun handleClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val v = mPresenter
                if (v != null) {
                    // The mediation test tool is only bundled in test builds, so it is looked up reflectively.
                    try {
                        // Both the tool class and the second parameter type, the tool class's
                        // first nested class, are resolved by name. The tool is launched with the
                        // fragment's context and a null second argument.
                        val clazz = Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool")
                        clazz.getMethod("launchTestTools", Context::class.java, clazz.declaredClasses[0])
                            .invoke(null, v.fragment.requireContext(), null)
                    } catch (e: ClassNotFoundException) {
                        // Shows a toast saying the debug tool can only be launched in the test
                        // environment.
                        ToastUtils.show("仅测试环境可吊起调试工具")
                    } catch (e: Exception) {
                    }
                }
            }

            2 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    try {
                        // The tools activity is found by class name, so the Intent is only built
                        // and started when that class is present.
                        val clazz = Class.forName("com.qq.e.union.tools.ToolsActivity")
                        val intent = Intent(fragment.requireContext(), clazz)
                        fragment.startActivity(intent)
                    } catch (e: ClassNotFoundException) {
                        val tag = fragment.logTag
                    }
                }
            }

            3 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    // Each ad branch builds AdReportParamsBean with a label as its report id. Its
                    // TestAdCallback gets a distinct code per ad type: 7 here, 2, 3, 5, 0, 1, 6
                    // and 4 below. requireActivity throws if the fragment is detached.
                    val info = AdReportParamsBean(reportId = "测试开屏")
                    Mode4WarmupController.showStoreSplashAd(
                        activity,
                        info,
                        TestAdCallback(fragment, 7)
                    )
                }
            }

            // Passes false as the fourth argument. Branch 5 uses showRewardAd instead, with the
            // same report id.
            4 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val info = AdReportParamsBean(reportId = "测试reward")
                    Mode4WarmupController.showRewardOrBidding(
                        activity,
                        info,
                        TestAdCallback(fragment, 2),
                        false
                    )
                }
            }

            5 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val info = AdReportParamsBean(reportId = "测试reward")
                    Mode4WarmupController.showRewardAd(
                        activity,
                        info,
                        TestAdCallback(fragment, 3)
                    )
                }
            }

            6 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val info = AdReportParamsBean(reportId = "测试cqpAd")
                    Mode4WarmupController.showInterstitialAd(
                        activity,
                        info,
                        TestAdCallback(fragment, 5)
                    )
                }
            }

            // Branches 7 and 8 call the same method and differ only in report id and callback code
            // (0 versus 1).
            7 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val info = AdReportParamsBean(reportId = "测试biddingKP")
                    Mode4WarmupController.showRewardBiddingAd(
                        activity,
                        info,
                        TestAdCallback(fragment, 0)
                    )
                }
            }

            8 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity = fragment.requireActivity()
                    val info = AdReportParamsBean(reportId = "测试BiddingRewrad")
                    Mode4WarmupController.showRewardBiddingAd(
                        activity,
                        info,
                        TestAdCallback(fragment, 1)
                    )
                }
            }

            // The feed ad is drawn into adContainer from the fragment's own binding, the
            // FrameLayout mapped at slot 12. Branch 10 does the same with a banner.
            9 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val container: FrameLayout = fragment.mDatabind.adContainer
                    val info = AdReportParamsBean(reportId = "测试feed")
                    Mode4WarmupController.showDialogFeedAd(
                        activity,
                        container,
                        TestAdCallback(fragment, 6),
                        info
                    )
                }
            }

            10 -> {
                val v = mPresenter
                if (v != null) {
                    val fragment = v.fragment
                    val activity: FragmentActivity = fragment.requireActivity()
                    val container: FrameLayout = fragment.mDatabind.adContainer
                    val info = AdReportParamsBean(reportId = "测试feed")
                    Mode4WarmupController.showBannerFeedAd(
                        activity,
                        container,
                        TestAdCallback(fragment, 4),
                        info
                    )
                }
            }
        }
    }

    /**
     * Gives the views that have no binding expressions their slots in the array that mapBindings
     * fills.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.flow, 11)
            sViewsWithIds.put(R.id.adContainer, 12)
        }
    }
}
