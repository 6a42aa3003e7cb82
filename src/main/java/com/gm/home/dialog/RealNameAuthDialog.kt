package com.gm.home.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.EditText
import com.home.activity.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 实名认证弹窗: the player types a name and an ID card number. Closing reports type 0; submitting
 * reports type 1 with the trimmed name and number and leaves the dialog open until the answer.
 */
@SuppressLint("ViewConstructor")
class RealNameAuthDialog(
    activity: Activity,
    private val onResult: (type: Int, name: String?, idCard: String?) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_real_name_auth

    override fun onCreate() {
        val nameEt = contentView.findViewById<EditText>(R.id.et_real_name)
        val idCardEt = contentView.findViewById<EditText>(R.id.et_id_card)
        contentView.findViewById<android.view.View>(R.id.iv_close).setOnClickListener {
            onResult(0, null, null)
        }
        contentView.findViewById<android.view.View>(R.id.tv_submit).setOnClickListener {
            onResult(1, nameEt.text.toString().trim(), idCardEt.text.toString().trim())
        }
    }
}
