/*
 * Runs one foreground service while any ad session id is open. start records an id from newSession
 * and starts the service, and stop stops it only when that id was open and no other id remains.
 * Open ids live in a static set guarded by its own lock.
 */
package com.daltalin.gm.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import java.util.concurrent.atomic.AtomicLong

/**
 * A foreground service that keeps the app alive while an ad plays. Each show is a session; the
 * service runs while at least one session is open.
 */
class AdForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Ad", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .build()
        // Each start command re-posts the same notification id. START_NOT_STICKY keeps the system
        // from recreating the service after its process is killed.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "ad_playing"
        private const val NOTIFICATION_ID = 7101
        private val counter = AtomicLong(0)
        private val openSessions = HashSet<String>()

        /**
         * Ids are the kind plus a process-wide counter: calling newSession("reward") twice gives
         * "reward-1", then "reward-2".
         */
        @JvmStatic
        fun newSession(kind: String): String = kind + "-" + counter.incrementAndGet()

        @JvmStatic
        fun start(activity: Activity, sessionId: String) {
            synchronized(openSessions) { openSessions.add(sessionId) }
            activity.startService(Intent(activity, AdForegroundService::class.java))
        }

        /** Ends [sessionId]; the service stops with the last open session. */
        @JvmStatic
        fun stop(context: Context, sessionId: String) {
            synchronized(openSessions) {
                // An unknown or already-removed id also returns here, so a repeated stop cannot
                // end the service for other sessions.
                if (!openSessions.remove(sessionId) || openSessions.isNotEmpty()) return
            }
            context.stopService(Intent(context, AdForegroundService::class.java))
        }
    }
}
