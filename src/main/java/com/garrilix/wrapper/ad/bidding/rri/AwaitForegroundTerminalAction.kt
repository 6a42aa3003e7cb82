/*
 * Walks the plan's candidates, skips those the loader reports busy, and starts the first one whose
 * load call returns true, passing onTerminal as that load's terminal callback. Completion goes
 * through the shared handoff, whose state moves by compareAndSet. It goes from WAITING_LOAD to
 * LOAD_TERMINAL when a status is published, or to FINISHED with the gate permit released when
 * nothing will be published or the handoff was detached. firstBusyKind and loadStarted are refs
 * shared with the caller and are written here as side results.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.CandidateLoader
import app.core.CandidatePlan
import app.core.CandidateSource
import app.core.ForegroundDiagnosticObserver
import app.core.Mode4CandidateReporter
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * 按计划顺序逐个尝试前台候选加载，并通过 handoff 保证 terminal 只发布一次。
 * 同步 loader 返回 true 时，terminal 回调可能已经执行，
 * 因此接受后还需再检查一次 handoff。
 */
internal class AwaitForegroundTerminalAction(
    private val plan: CandidatePlan,
    private val collector: Mode4ForegroundCandidateCollector,
    private val source: CandidateSource,
    private val firstBusyKind: Ref.ObjectRef<Mode4CandidateKind?>,
    private val diagnosticObserver: ForegroundDiagnosticObserver?,
    private val handoff: Mode4ForegroundLoadHandoff,
    private val loadStarted: Ref.BooleanRef,
    private val requestedAtMs: Long,
) : (Function1<Int, Unit>) -> Unit {

    override fun invoke(subscriber: (Int) -> Unit) {
        var loadAccepted = false
        for (candidate in plan.candidates) {
            // CancellationException is a subclass of RuntimeException, so it is caught first to be
            // rethrown instead of being treated as busy.
            val busy = try {
                (source as CandidateLoader).isBusy(candidate, plan)
            } catch (error: CancellationException) {
                throw error
            } catch (error: RuntimeException) {
                // 判定异常时保守记为 busy。
                true
            } catch (error: LinkageError) {
                true
            }
            if (busy) {
                // Only the first busy kind is recorded; later busy candidates leave it unchanged.
                firstBusyKind.element = firstBusyKind.element ?: candidate.kind
                continue
            }
            val diagnosticReporter =
                diagnosticObserver?.let {
                    Mode4CandidateReporter(
                        collector = collector,
                        observer = it,
                        kind = candidate.kind,
                        startedMs = requestedAtMs,
                    )
                }
            // This is the terminal callback handed to load; it may run synchronously inside load
            // or later, and it may be called more than once.
            fun onTerminal(status: Int) {
                // 只接受 4..7 的终态，其余按 5 处理。
                val safeStatus =
                    if (status == 4 || status == 5 || status == 6 || status == 7) status else 5
                // count keeps only the first status, because compareAndSet(0, ...) fails once a
                // nonzero value is stored, and every status reaching here is 4 to 7.
                diagnosticReporter?.let { reporter ->
                    reporter.count.compareAndSet(0, safeStatus)
                    reporter.reportIfReady()
                }
                val publishTerminal = {
                    subscriber(safeStatus)
                }
                // This is a retry loop: a failed compareAndSet means the state changed in between,
                // so it is read again and dispatched again, and a null state ends the callback
                // without publishing.
                while (true) {
                    when (handoff.state.get() ?: return) {
                        // 先抢到 WAITING_LOAD 再发布终态，保证终态只发布一次。
                        Mode4ForegroundHandoffState.WAITING_LOAD ->
                            if (handoff.state.compareAndSet(
                                    Mode4ForegroundHandoffState.WAITING_LOAD,
                                    Mode4ForegroundHandoffState.LOAD_TERMINAL
                                )
                            ) {
                                // If the subscriber throws, completeLoad runs before the error
                                // escapes; on success the state simply stays LOAD_TERMINAL.
                                try {
                                    publishTerminal()
                                } catch (error: CancellationException) {
                                    handoff.completeLoad()
                                    throw error
                                } catch (error: RuntimeException) {
                                    handoff.completeLoad()
                                    throw error
                                } catch (error: LinkageError) {
                                    handoff.completeLoad()
                                    throw error
                                }
                                return
                            }
                        // 已 detach：转为 FINISHED 并归还许可。
                        Mode4ForegroundHandoffState.DETACHED ->
                            if (handoff.state.compareAndSet(
                                    Mode4ForegroundHandoffState.DETACHED,
                                    Mode4ForegroundHandoffState.FINISHED
                                )
                            ) {
                                handoff.gate.release(handoff.permit)
                                return
                            }
                        // 终态已发布、正在消费或已结束：重复的 terminal 不再触碰 handoff。
                        Mode4ForegroundHandoffState.LOAD_TERMINAL,
                        Mode4ForegroundHandoffState.CONSUMING_READY,
                        Mode4ForegroundHandoffState.FINISHED -> return
                    }
                }
            }
            val started = try {
                (source as CandidateLoader).load(candidate, plan, ::onTerminal)
            } catch (error: CancellationException) {
                // 取消时关闭仍在等待的 handoff 并归还许可，再继续传播取消。
                while (true) {
                    // Only a still-waiting handoff is closed here; in any other state, such as
                    // LOAD_TERMINAL after a synchronous terminal, the cancellation is rethrown
                    // without touching the handoff.
                    when (handoff.state.get()) {
                        Mode4ForegroundHandoffState.WAITING_LOAD ->
                            if (handoff.state.compareAndSet(
                                    Mode4ForegroundHandoffState.WAITING_LOAD,
                                    Mode4ForegroundHandoffState.FINISHED
                                )
                            ) {
                                handoff.gate.release(handoff.permit)
                                throw error
                            }
                        else -> throw error
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                throw error
            } catch (error: RuntimeException) {
                // A load that throws counts as not started, so the loop moves on to the next
                // candidate.
                false
            } catch (error: LinkageError) {
                false
            }
            if (started) {
                loadAccepted = true
                loadStarted.element = true
                // Elapsed time is measured from the original request time, not from when this
                // candidate was tried.
                val loadMs = collector.elapsedMsSince(requestedAtMs)
                Mode4ForegroundCandidateCollector.reportDiagnostic(
                    diagnosticObserver,
                    candidate.kind,
                    3,
                    loadMs
                )
                // Marks the accepted load for the reporter; together with the count set in
                // onTerminal, either path may be the one that calls reportIfReady first.
                diagnosticReporter?.let { reporter ->
                    reporter.ready.set(true)
                    reporter.reportIfReady()
                }
            }
            // 已有候选进入 loader，或 handoff 已结束，不再尝试其余候选。
            if (loadAccepted || handoff.isLoadFinished()) {
                break
            }
        }
        // Reached when every candidate was busy or failed to load, for example a plan whose two
        // candidates both report busy. A waiting handoff then gets status 5 directly, while a
        // detached one is only finished without notifying the subscriber.
        if (!loadAccepted && !handoff.isLoadFinished()) {
            // 没有候选命中 loader 就没有未来 terminal，必须在这里关闭 handoff。
            if (handoff.state.compareAndSet(
                    Mode4ForegroundHandoffState.WAITING_LOAD,
                    Mode4ForegroundHandoffState.FINISHED
                )
            ) {
                handoff.gate.release(handoff.permit)
                subscriber(5)
            } else if (handoff.state.compareAndSet(
                    Mode4ForegroundHandoffState.DETACHED,
                    Mode4ForegroundHandoffState.FINISHED
                )
            ) {
                handoff.gate.release(handoff.permit)
            }
        }
    }
}
