/*
 * A timeout Runnable for one ad session, with two modes that are told apart only by which
 * constructor's parameter order is used. Request mode moves the arbiter state from 0 to 3 and
 * releases the session with a SessionWatchdogTimeout. Cleanup mode first checks that the owner's
 * active token is still this session's, then moves state 1 or 2 to 3 and releases with a
 * PostShowCleanupWatchdogTimeout. release runs only when this task's compareAndSet made the move
 * to 3.
 */
package com.daltalin.gm.viewmodel.manager

import app.core.AdConfig
import app.core.AdShowStatus

/**
 * 看门狗任务：超时后强制释放广告会话
 *
 * 双模：
 *   - MODE_REQUEST_WATCHDOG（请求等待看门狗）：会话状态仍为 0 时置为 3 并强制释放
 *   - MODE_CLEANUP_WATCHDOG（展示后清理看门狗）：会话令牌未变且状态为 1 或 2 时置为 3 并强制释放
 */
class SessionWatchdogTask private constructor(
    private val mode: Int,
    private val owner: GMAdManager,
    private val sessionToken: Any,
    private val sessionArbiter: AdShowStatus,
    private val foregroundSession: String,
    private val timeoutProfile: AdConfig,
    private val requestId: String,
    private val videoScene: String
) : Runnable {

    /** 构造 1：展示后清理看门狗 */
    constructor(
        owner: GMAdManager,
        sessionToken: Any,
        sessionArbiter: AdShowStatus,
        foregroundSession: String,
        timeoutProfile: AdConfig,
        requestId: String,
        videoScene: String
    ) : this(
        MODE_CLEANUP_WATCHDOG,
        owner,
        sessionToken,
        sessionArbiter,
        foregroundSession,
        timeoutProfile,
        requestId,
        videoScene
    )

    /** 构造 2：请求等待看门狗 */
    constructor(
        sessionArbiter: AdShowStatus,
        timeoutProfile: AdConfig,
        owner: GMAdManager,
        sessionToken: Any,
        foregroundSession: String,
        requestId: String,
        videoScene: String
    ) : this(
        MODE_REQUEST_WATCHDOG,
        owner,
        sessionToken,
        sessionArbiter,
        foregroundSession,
        timeoutProfile,
        requestId,
        videoScene
    )

    override fun run() {
        when (mode) {
            MODE_REQUEST_WATCHDOG -> {
                // 仍处于初始状态 → 强制释放
                if (sessionArbiter.state.compareAndSet(0, 3)) {
                    owner.release(
                        sessionToken,
                        foregroundSession,
                        SessionWatchdogTimeout(owner, requestId, videoScene, timeoutProfile)
                    )
                }
            }
            else -> {
                // Identity check: a different token means this watchdog belongs to an older
                // session, and it must not release the current one.
                if (owner.activeSessionToken.get() !== sessionToken) {
                    return
                }
                // Retries when the state changes between get and compareAndSet, for example from 1
                // to 2. It ends once it wins the move to 3 or sees a state other than 1 or 2.
                while (true) {
                    val current = sessionArbiter.state.get()
                    if (current != 1 && current != 2) {
                        return
                    }
                    if (sessionArbiter.state.compareAndSet(current, 3)) {
                        owner.release(
                            sessionToken,
                            foregroundSession,
                            PostShowCleanupWatchdogTimeout(
                                timeoutProfile,
                                owner,
                                requestId,
                                videoScene
                            )
                        )
                        return
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The modes are private, so callers choose one only through the constructor signature.
         */
        const val MODE_REQUEST_WATCHDOG = 0
        const val MODE_CLEANUP_WATCHDOG = 1
    }
}
