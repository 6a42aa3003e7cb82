/*
 * Submits a real-name check built from the name, ID number, uid and is_fcm flag, and passes the
 * server's result bean straight to the caller's listener. Failures are dropped, so the listener
 * hears only about successful responses.
 */
package com.gm.home.viewmodel

import android.text.TextUtils
import com.gm.home.activity.RealNameAuthListener
import com.garrilix.common.bean.RealNameAuthResultBean
import com.garrilix.common.bean.RequestFailModel
import com.prilarix.sdk.http.RetrofitApiManager
import app.core.newFingerprintMap
import app.core.ApdidManager
import app.core.ResultCallbackHandler
import app.core.SdkParamBuilder
import core.UserApi
import java.util.TreeMap
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 实名认证 [ViewModel]——提交真实姓名/身份证，回调认证结果。
 */
public class RealNameAuthViewModel : BaseViewModel() {
    public final fun requestRealNameAuth(realName: String, idCard: String, is_fcm: String, listener: RealNameAuthListener) {
        val tree: TreeMap<String, Any> = TreeMap()
        // An empty name or ID number is left out of the request rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(realName)) {
            tree.put("name", realName)
        }
        if (!TextUtils.isEmpty(idCard)) {
            tree.put("id_card", idCard)
        }
        ApdidManager.getSyncInstance()
        // A missing uid is sent as an empty string; is_fcm is passed through without any check.
        tree.put("uid", ApdidManager.getUid() ?: "")
        tree.put("is_fcm", is_fcm)
        newFingerprintMap(this).enqueue(
            RetrofitApiManager.getInstance().getApiService(UserApi::class.java).requestRealNameAuth("requestRealNameAuth", SdkParamBuilder.buildCommonParams(tree)),
            ResultCallbackHandler(
                { bean: RealNameAuthResultBean? ->
                    listener.onRealNameResult(bean)
                },
                { _: RequestFailModel ->
                }
            )
        )
    }

}
