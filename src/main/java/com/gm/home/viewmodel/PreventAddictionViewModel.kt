/*
 * Requests the anti-addiction limit and reports the current usage time, sending both through the
 * same enqueue helper. Each server result is published to its own LiveData for the UI to observe.
 * The limit request ignores failures, so its observers see nothing in that case.
 */
package com.gm.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.PreventAddictionBean
import com.garrilix.common.bean.RequestFailModel
import com.prilarix.sdk.http.RetrofitApiManager
import app.core.newFingerprintMap
import app.core.ApdidManager
import app.core.ResultCallbackHandler
import app.core.SdkParamBuilder
import app.core.SuccessCallbackListener
import core.UserApi
import java.util.TreeMap
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * 防沉迷（未成年人模式）[ViewModel]——拉防沉迷限额（requestPreventAddictionLimit），
 * 上报使用时长（requestPreventAddictionReport）。
 */
public class PreventAddictionViewModel : BaseViewModel() {
    /**
     * Receives the report response, stamped with the usage time it confirms; it may receive null.
     */
    public final val reportLiveData: MutableLiveData<PreventAddictionBean?> = MutableLiveData()

    public final val limitLiveData: MutableLiveData<PreventAddictionBean?> = MutableLiveData()

    public final fun requestPreventAddictionLimit() {
        // The limit request takes its whole parameter map from buildUidParams instead of building
        // one by hand.
        val tree = SdkParamBuilder.buildUidParams()
        newFingerprintMap(this).enqueue(
            RetrofitApiManager.getInstance().getApiService(UserApi::class.java).requestPreventAddictionLimit("requestPreventAddictionLimit", tree),
            ResultCallbackHandler(
                { bean: PreventAddictionBean? ->
                    limitLiveData.setValue(bean)
                },
                { _: RequestFailModel ->
                }
            )
        )
    }

    public final fun requestPreventAddictionReport(curr_use_time: Int) {
        // A TreeMap keeps the keys sorted, curr_use_time before uid, before the map is passed to
        // buildCommonParams.
        val tree: TreeMap<String, Any> = TreeMap()
        ApdidManager.getSyncInstance()
        // A null uid is sent as an empty string rather than being left out.
        tree.put("uid", ApdidManager.getUid() ?: "")
        // Sent as a decimal string, so 300 becomes "300".
        tree.put("curr_use_time", curr_use_time.toString())
        newFingerprintMap(this).enqueue(
            RetrofitApiManager.getInstance().getApiService(UserApi::class.java).requestPreventAddictionReport("requestPreventAddictionReport", SdkParamBuilder.buildCommonParams(tree)),
            SuccessCallbackListener(
                { result: Any? ->
                    val bean = result as PreventAddictionBean?
                    if (bean != null) {
                        // Records which usage time this response confirms, for example 300.
                        bean.setReportSuccessTime(curr_use_time)
                    }
                    // Posted even when null, so observers must handle a null bean.
                    reportLiveData.setValue(bean)
                }
            )
        )
    }

}
