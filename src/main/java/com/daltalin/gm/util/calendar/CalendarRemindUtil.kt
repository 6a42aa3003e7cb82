/*
 * Builds evening calendar reminders from configured texts and adds, deletes or looks them up in
 * the device calendar. addCalendarReminder turns day offsets into CalendarReminderEvent values and
 * passes them to fetchPermission. fetchPermission checks read and write calendar permission and
 * subscribes a CalendarRemindSubscriber on the io scheduler. Results come back through callBack: 0
 * here when permission is missing, or 1 or 2 from the subscriber. checkHasData rebuilds the same
 * events and queries the calendar for each exact title and start time.
 */
package com.daltalin.gm.util.calendar

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.provider.CalendarContract
import app.core.AppConfigManager
import app.core.CalendarHandlerHolder
import app.core.CalendarResultConsumer
import app.core.DelegatedCallTask
import app.core.TextCodec
import java.util.Calendar

class CalendarRemindUtil {

    companion object {
        /**
         * Titles come from the three odd-numbered fields, which are refreshed from config; the
         * even-numbered ones are never reassigned, so every description is "-".
         */
        private var reminderTextOne :String = "-"
        private var reminderTextTwo :String = "-"
        private var reminderTextThree :String = "-"
        private var reminderTextFour :String = "-"
        private var reminderTextFive:String = "-"
        private var reminderTextSix:String = "-"

        /** Days from today that get a reminder when the game names none. */
        private val defaultDays = listOf(1, 2, 3)

        /** The hour of the day a reminder starts at. */
        private const val reminderHour = 20

        private fun refreshTexts() {
            // appConfig!! throws if the config is null, and a null field is passed on as an empty
            // string.
            reminderTextOne = TextCodec.decode(AppConfigManager.appConfig!!.rewardupgrade_rili_text_one.orEmpty())
            reminderTextThree = TextCodec.decode(AppConfigManager.appConfig!!.rewardupgrade_rili_text_two.orEmpty())
            reminderTextFive = TextCodec.decode(AppConfigManager.appConfig!!.rewardupgrade_rili_text_three.orEmpty())
        }

        /**
         * One reminder per day (1 = tomorrow) at 20:00; the three configured texts take turns as the
         * title.
         */
        private fun reminderEvents(days: List<Int>?): List<CalendarReminderEvent> {
            refreshTexts()
            val texts = listOf(reminderTextOne to reminderTextTwo, reminderTextThree to reminderTextFour, reminderTextFive to reminderTextSix)
            // Example: days [1, 2, 3, 4] gives tomorrow through four days ahead at 20:00:00.000
            // local time, titled with the first, second and third config texts, then the first
            // again via index % 3.
            return (days ?: defaultDays).mapIndexed { index, day ->
                val start = Calendar.getInstance().apply {
                    // Calendar.add rolls over month and year ends, so an offset of 1 on the last
                    // day of a year gives the first day of the next.
                    add(Calendar.DAY_OF_YEAR, day)
                    set(Calendar.HOUR_OF_DAY, reminderHour)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                val (title, description) = texts[index % texts.size]
                CalendarReminderEvent(title, description, start.timeInMillis)
            }
        }

        /** Adds (or deletes) the reminders for [days]; the outcome comes back through util.callBack. */
        fun addCalendarReminder(util: CalendarRemindUtil, activity: Activity, isAdd: Boolean, days: List<Int>?) {
            util.fetchPermission(activity, isAdd, reminderEvents(days))
        }

        /** Whether any reminder for [days] is in the calendar. */
        fun checkHasData(activity: Activity, days: List<Int>? = null): Boolean {
            // A match needs the exact title and start millisecond, so events made under different
            // config texts are not found; a null cursor counts as no match, and use closes each
            // cursor. The query runs on the calling thread without a try.
            return reminderEvents(days).any { event ->
                activity.contentResolver.query(
                    CalendarContract.Events.CONTENT_URI,
                    arrayOf(CalendarContract.Events._ID),
                    "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                    arrayOf(event.title, event.startMillis.toString()),
                    null,
                )?.use { it.count > 0 } ?: false
            }
        }
    }

    /** 回调接口 */
    var callBack = {
            result : Int ->

    }

    /**
     * 添加或删除日历提醒：权限校验+事件创建
     * @param mContext 当前 Activity
     * @param isAdd true=添加，false=删除
     * @param reminderEvents 事件列表
     */
    fun fetchPermission(mContext: Activity, isAdd: Boolean, reminderEvents: List<CalendarReminderEvent>) {
        refreshTexts()


        val permissionA: Int
        val permissionB: Int
        // If the permission check throws, the method returns without calling callBack.
        try { //读写日历的权限
            permissionA = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR)
            permissionB = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR)
        } catch (e: RuntimeException) {
            return //权限被禁掉
        }
        // Both write and read must be granted; 15 and -1 become the add and delete request codes.
        if (permissionA == PackageManager.PERMISSION_GRANTED && permissionB == PackageManager.PERMISSION_GRANTED) {
            Observable.create(CalendarRemindSubscriber(isAdd, mContext, this, 15, reminderEvents, -1)).
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CalendarResultConsumer({
                // Here false only comes from the subscriber's own permission check, because later
                // failures are reported inside the subscriber.
                if (!it) {
                    CalendarHandlerHolder.handler?.post(DelegatedCallTask(1, "添加日历提醒失败", arrayOf<Any>()))
                }
            },6))


        } else {
            callBack(0) // 无权限
        }
    }
}
