/*
 * Hosts one fragment passed in through a static slot. launch stores the fragment with prepare,
 * then starts this activity with the given extras, directly or through a result launcher; on first
 * creation initView takes the stored fragment, gives it the extras as arguments when it has none,
 * commits it into R.id.content and clears the slot. Because the slot is shared, prepare has to run
 * before the activity starts, and a second launch before the first host's initView replaces the
 * waiting fragment.
 */
package com.garrilix.tool2.base.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.garrilix.common2.base.BaseToolVDActivity
import com.garrilix.tool2.R
import com.garrilix.tool2.databinding.Tool2ActivityReplaceFragmentBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * @Description: 用于承载并替换 fragment 的 Activity
 */
open class BaseReplaceFragmentActivity : BaseToolVDActivity<BaseViewModel, Tool2ActivityReplaceFragmentBinding>() {

    companion object {
        /**
         * Holds at most one fragment between launch and the next host's initView, which sets it
         * back to null.
         */
        @JvmField
        var pendingFragment: Fragment? = null
        /**
         * Prepare the fragment to show.
         */
        fun prepare(fragment: Fragment) {
            pendingFragment = fragment
        }

        /**
         * Shows [fragment] in a new host started from [fromActivity] with [arguments] as extras;
         * the result comes back through [launcher] when there is one.
         */
        fun replaceFragmentByLauncher(fragment: Fragment, fromActivity: Activity?, arguments: Bundle, launcher: ActivityResultLauncher<Intent>?) {
            launch(BaseReplaceFragmentActivity::class.java, fragment, fromActivity, arguments, launcher)
        }

        /** Shows [fragment] in a new host started from [fromActivity]. */
        fun replaceFragment(fragment: Fragment, fromActivity: Activity?) = replaceFragmentByLauncher(fragment, fromActivity, Bundle(), null)

        internal fun launch(host: Class<out Activity>, fragment: Fragment, fromActivity: Activity?, arguments: Bundle, launcher: ActivityResultLauncher<Intent>?) {
            if (fromActivity == null) return
            prepare(fragment)
            val intent = Intent(fromActivity, host).putExtras(arguments)
            if (launcher == null) fromActivity.startActivity(intent) else launcher.launch(intent)
        }
    }

    // 添加一个 finish 事件
    val finishEvent = MutableLiveData<Boolean>()

    // 重写 finish 方法
    override fun finish() {
        super.finish()
        finishEvent.value = true
    }

    override fun initView(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the previously committed fragment, so
        // nothing is replaced again.
        if (savedInstanceState != null) {
            return
        }

        // With no fragment waiting, for example after a direct start that skipped launch, the host
        // closes right away.
        val fragmentRequest = pendingFragment ?: run {
            finish()
            return
        }

        if (fragmentRequest.arguments == null) {
            fragmentRequest.arguments = intent.extras
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content, fragmentRequest)
        transaction.commitAllowingStateLoss()
        pendingFragment = null
    }

    override fun createObserver() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
