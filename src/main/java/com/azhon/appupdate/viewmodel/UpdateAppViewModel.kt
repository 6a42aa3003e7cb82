/*
 * Sends the version-check request and publishes a successful result through versionLiveData. A
 * requesting flag blocks overlapping calls. It is cleared by whichever comes first: the success
 * callback, the failure callback, or a 4-second timer job. Both callbacks cancel the timer. Only
 * success writes to the LiveData.
 */
package com.azhon.appupdate.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilarix.sdk.http.RetrofitApiManager
import com.garrilix.common.bean.UpdateInfoBean
import java.util.TreeMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import app.core.newFingerprintMap
import app.core.NetworkUtils
import app.core.ResultCallbackHandler
import app.core.SdkParamBuilder
import app.core.ApdidManager
import app.core.ToastUtils
import app.core.UpdateApi

class UpdateAppViewModel:BaseViewModel(){
    /**
     * Kept so the callbacks can cancel the timer.
     */
    var updateJob:Job?=null;
    var requesting=false
    val versionLiveData: MutableLiveData<UpdateInfoBean> = MutableLiveData()


    fun requestNewVersion(updateType:String){
        // A call made while the flag is set shows a toast and returns without sending anything.
        if(requesting){
            ToastUtils.showToast("正在检测版本中，请耐心等待!", true, false)
            return
        }
        // releases the lock after 4 s in case no response arrives
        updateJob=viewModelScope.launch{
            delay(4*1000L)
            requesting=false;
        }
        requesting=true
        val requester=newFingerprintMap(this)
        // Holds the local version code as a string, followed by the update type.
        val params=arrayOf(NetworkUtils.getVersionCode().toString(),updateType)
        val callback=ResultCallbackHandler<UpdateInfoBean>({
            val job=updateJob
            // This cancel stops a stale timer from clearing the flag later, in the middle of a
            // newer request.
            if(job!=null&&!job.isCancelled){
                job.cancel()
            }
            requesting=false;
           // Assigning value notifies observers even when the bean equals the previous one.
           versionLiveData.value=it
        },{
            val job=updateJob
            if(job!=null&&!job.isCancelled){
                job.cancel()
            }
            requesting=false;
        })
        // TreeMap iterates keys in sorted order: type, uid, version.
        val map=TreeMap<String,String>()
        // A null uid is sent as an empty string.
        map["uid"]=ApdidManager.getUid() ?: ""
        map["version"]=params[0]
        map["type"]=params[1]
        val signedMap=SdkParamBuilder.buildCommonParams(map)
        // Requests the "Index/appUpdate" path with the built parameters.
        requester.enqueue(
            RetrofitApiManager.getInstance().getApiService(UpdateApi::class.java).requestNewVersion("Index/appUpdate",signedMap),
            callback
        )
    }
}
