package com.daltalin.gm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.core.ApdidManager
import app.core.ResultCallbackHandler
import app.core.StatusBarUtils
import app.core.WithdrawApi
import app.core.newFingerprintMap
import com.daltalin.gm.bean.WithdrawRecordBean
import com.garrilix.common.bean.RequestFailModel
import com.prilarix.sdk.http.RetrofitApiManager
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.util.TreeMap

/**
 * The withdraw records of one type, a page at a time: pageData gets each page's records (page
 * pageNum; an empty list when the request fails or the records ran out).
 */
class WithdrawRecordViewModel : BaseViewModel() {
    @JvmField
    var pageNum = 1

    @JvmField
    val pageData = MutableLiveData<List<WithdrawRecordBean>>()

    fun loadPage(type: Int) {
        val params = TreeMap<String, String>()
        params["uid"] = ApdidManager.getUid() ?: ""
        params["type"] = type.toString()
        params["page"] = pageNum.toString()
        newFingerprintMap().enqueue(
            RetrofitApiManager.getInstance().getApiService(WithdrawApi::class.java)
                .getWithdrawRecord("getWithdrawRecord", StatusBarUtils.addSign(params)),
            ResultCallbackHandler(
                { page: List<WithdrawRecordBean>? -> pageData.value = page.orEmpty() },
                { _: RequestFailModel -> pageData.value = emptyList() }
            )
        )
    }
}
