/*
 * Performs the calendar add or delete for a list of CalendarReminderEvent as the body of an
 * Observable. subscribe checks calendar permission and emits false if it is denied. Otherwise it
 * starts a CalendarEventSource on the io scheduler, observed on the main thread, and emits true at
 * once. The final outcome reaches callBack as 1 after adding or 2 after deleting; a false result
 * posts a failure message through CalendarHandlerHolder.
 */
package com.daltalin.gm.util.calendar

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.core.CalendarEventSource
import app.core.CalendarHandlerHolder
import app.core.CalendarPermissionChecker
import app.core.CalendarResultConsumer
import app.core.DelegatedCallTask

/**
 * 日历提醒的RxJava订阅框架
 *
 * 权限检查 → 根据 isAdd 添加或删除日历事件，结果通过 CalendarRemindUtil.callBack 回调
 */
class CalendarRemindSubscriber(val isAdd: Boolean, val activity:Activity, val calendarRemindUtil: CalendarRemindUtil, val addRequestCode:Int, val reminderEvents: List<CalendarReminderEvent>, val deleteRequestCode:Int) :
    ObservableOnSubscribe<Boolean> {
    override fun subscribe(e: ObservableEmitter<Boolean>) {

        // 1. 检查是否有日历读写权限，要是没有的话，直接返回false，告诉调用者，本次操作没有成功
        if(isAdd){
            if (CalendarPermissionChecker.isCalendarPermissionDenied(activity)) {
                e.onNext(false)
            } else {

                // The add path passes addRequestCode and 0 to CalendarEventSource; the delete path
                // below differs only in deleteRequestCode, 0x01, callBack value 2 and consumer tag
                // 8.
                Observable.create(CalendarEventSource(reminderEvents, addRequestCode, 0, activity)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CalendarResultConsumer({
                        // it!! throws if the source emits null.
                        if(it!!) {
                            // 回调结果
                            calendarRemindUtil.callBack(0x01)
                        }else{
                            CalendarHandlerHolder.handler?.post(DelegatedCallTask(1, "添加日历提醒失败", arrayOf<Any>()))
                        }

                    }, 7))


                // Emitted as soon as the inner work is subscribed, before the calendar change
                // finishes, so true only means that permission was present.
                e.onNext(true)
            }
        }else{
            if (CalendarPermissionChecker.isCalendarPermissionDenied(activity)) {
                e.onNext(false)
            } else {

                Observable.create(CalendarEventSource(reminderEvents, deleteRequestCode, 0x01, activity)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CalendarResultConsumer({
                        if(it!!) {
                            // 回调结果
                            calendarRemindUtil.callBack(0x02)
                        }else{
                            CalendarHandlerHolder.handler?.post(DelegatedCallTask(1, "添加日历提醒失败", arrayOf<Any>()))
                        }

                    }, 8))


                e.onNext(true)
            }
        }

    }
}
