/*
 * Checks the server for a new app version on behalf of the last attached Activity, and prompts for
 * an update when the reported version differs from the local one. attachActivity stores the
 * Activity, registers one forever observer on the shared view model's LiveData, then starts a
 * request. The observer reads the stored Activity when a result arrives, so a prompt goes to the
 * latest attached screen. The view model sits in the companion object, so every instance shares
 * it.
 */
package com.azhon.appupdate.helper

import android.app.Activity
import com.azhon.appupdate.viewmodel.UpdateAppViewModel
import com.garrilix.common.reference.WeakReferenceHolder
import com.update.sdk.UpdateSDK
import com.update.sdk.model.VersionInfo
import app.core.NetworkUtils
import app.core.SingletonHolder

class UpdateAppHelper {
    private val TAG = "UpdateAppHelper"
    private var updateType="";
    private var activity:Activity? by WeakReferenceHolder<Activity>()

    fun attachActivity(mActivity:Activity,isFIRTY:Boolean){
        if(activity!=mActivity){
            activity=mActivity
            // The observer is added only while none exist, so attaching further Activities never
            // stacks a second one; observeForever is not lifecycle-bound and nothing here removes
            // it.
            if(!vm.versionLiveData.hasObservers()){
                vm.versionLiveData.observeForever {
                    val tmpActivity=activity
                    // The prompt is skipped when the stored Activity is gone or destroyed.
                    if(tmpActivity==null||tmpActivity.isDestroyed){
                        return@observeForever
                    }
                    // Any mismatch triggers the prompt, not only a higher version: server 11
                    // against local 12 prompts, while 12 against 12 does not.
                    if(it!=null&&it.version!=NetworkUtils.getVersionCode()){
                        // forceUpdate is true only when is_force equals 1, and buildTime is always
                        // 0.
                        val versionInfo=VersionInfo(
                            versionCode = it.version,
                            versionName = it.versionname,
                            apkUrl = it.link,
                            updateLog =it.message,
                            buildTime = 0L,
                            apkMd5 = it.apkMd5,
                            forceUpdate = it.is_force==1
                        )
                        UpdateSDK.instance.promptAndUpdate(tmpActivity,versionInfo)
                    }else if(updateType=="3"){
                    }
                }
            }

        }
        // Set on every call, including a repeat call with the same Activity.
        updateType=if(isFIRTY) "3" else ""
        vm.requestNewVersion(updateType)
    }

    companion object : SingletonHolder<UpdateAppHelper>(::UpdateAppHelper) {
        /**
         * Created lazily once and shared by all helpers.
         */
        private val vm:UpdateAppViewModel by lazy { UpdateAppViewModel() }
    }
}
