/*
 * A dialog fragment that runs a ValueAnimator from 0 to 100 over 2000 ms into a progress bar and
 * dismisses itself when the value reaches 100. show sets isShowing and onDismiss consumes it, so
 * dismissListener runs at most once per show. The animator is cancelled on any dismiss.
 */
package com.common.withdraw.dialog

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogTxGuideAdBinding

/**
 * The guide before a withdraw's video: shows the amount while its bar fills for two seconds, then
 * closes and runs dismissListener.
 */
class AtmWithDrawADDialogFragment : DialogFragment() {

    var isShowing = false
    /**
     * Read once in onCreateView, so set it before the view is created; later changes are not
     * shown.
     */
    var money: String = ""
    var dismissListener: Runnable? = null
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = DialogTxGuideAdBinding.inflate(inflater, container, false).root
        // For example, money "0.3" shows as "0.3元".
        root.findViewById<TextView>(R.id.moneyTv).text = money + "元"
        val progress = root.findViewById<ProgressBar>(R.id.progress)
        animator = ValueAnimator.ofInt(0, 100).setDuration(2000).apply {
            addUpdateListener {
                progress.progress = it.animatedValue as Int
                // dismissAllowingStateLoss still closes the dialog if the activity saved its state
                // while the animation was running.
                if (it.animatedValue as Int >= 100) dismissAllowingStateLoss()
            }
            start()
        }
        return root
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Set before super.show so that onDismiss can tell a dismiss that follows this show.
        isShowing = true
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismiss by the user or the system also cancels the animation here and runs
        // dismissListener, not only the automatic one at 100.
        animator?.cancel()
        if (isShowing) {
            isShowing = false
            dismissListener?.run()
        }
    }
}
