/*
 * Handles a ready data list according to actionType, then queues follow-up work on
 * BackgroundExecutor2.
 */
package app.core

import android.app.Activity
import com.garrilix.common.utils.GsonUtil
import com.daltalin.gm.activity.GMWebActivity

class DataListAction(
    private val activity: Activity,
    private val actionType: Int
) : ListCallback {

    override fun onDataReady(dataList: List<Any?>) {
        // Type 0 requires the activity to be a GMWebActivity, serializes the list to JSON, and
        // queues RouteStateProcess with 1. Any other type logs the list through ParamLogger and
        // queues ScheduledLicenseCheck with 4.
        when (actionType) {
            0 -> {
                val typedActivity = activity as GMWebActivity
                val logTag = typedActivity.tag
                val json = GsonUtil.serializedToJson(dataList)
                BackgroundExecutor2.execute(
                    RouteStateProcess(
                        typedActivity,
                        1
                    )
                )
            }
            else -> {
                ParamLogger.log(dataList)
                BackgroundExecutor2.execute(
                    ScheduledLicenseCheck(
                        activity,
                        4
                    )
                )
            }
        }
    }
}
