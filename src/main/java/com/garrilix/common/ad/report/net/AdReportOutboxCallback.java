/*
 * Receives the outcome of sending one pending ad report and hands it back to AdReportOutbox. Both
 * outcomes are queued with AdReportOutbox.submit and not handled on the calling thread, and each
 * carries the context, the record and the start time. When a failure has code 11008, it also asks
 * AuthTokenManager for a new auth token.
 */
package com.garrilix.common.ad.report.net;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AuthTokenManager;
import app.core.ErrorPolicy;
import app.core.PendingRecord;
import app.core.StatusListenerBase;
import kotlin.Unit;

public final class AdReportOutboxCallback implements StatusListenerBase {
    /**
     * Holds the session key as a String; it is read when a success arrives, not when this callback
     * is built.
     */
    public final AtomicReference sessionKeyRef;
    public final Context context;
    public final PendingRecord reportRequest;
    public final long startedAtMillis;

    public AdReportOutboxCallback(AtomicReference sessionKeyRef, Context context, PendingRecord pendingRecord, long j) {
        this.sessionKeyRef = sessionKeyRef;
        this.context = context;
        this.reportRequest = pendingRecord;
        this.startedAtMillis = j;
    }

    @Override // app.core.StatusListenerBase
    public final void onSuccess(Object obj, int i) {
        // The key is read before submit, so the queued task uses the key as it stood when the
        // response arrived, even if the reference changes before the task runs.
        String str = (String) this.sessionKeyRef.get();
        AdReportOutbox.INSTANCE.submit(() -> {
            AdReportOutbox.INSTANCE.onSendSuccess(this.context, this.reportRequest, this.startedAtMillis, i, str);
            return Unit.INSTANCE;
        });
    }

    @Override // app.core.StatusListenerBase
    public final void onFailed(boolean fromServer, int code) {
        PendingRecord pendingRecord = this.reportRequest;
        AdReportOutbox.INSTANCE.submit(() -> {
            AdReportOutbox.INSTANCE.onSendFailed(this.context, pendingRecord, this.startedAtMillis, fromServer, code);
            return Unit.INSTANCE;
        });
        // The failure is already queued above, so the token request runs no matter how the outbox
        // handles that failure.
        if (code == 11008) {
            // A failing token request must not escape this callback: runtime and linkage errors
            // are absorbed after the record's key is passed to safeKey.
            try {
                AuthTokenManager.requestAuthToken();
            } catch (RuntimeException unused) {
                AdReportOutbox adReportOutbox = AdReportOutbox.INSTANCE;
                adReportOutbox.safeKey(pendingRecord.getKey());
                adReportOutbox.getClass();
            } catch (LinkageError unused2) {
                AdReportOutbox adReportOutbox2 = AdReportOutbox.INSTANCE;
                adReportOutbox2.safeKey(pendingRecord.getKey());
                adReportOutbox2.getClass();
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError is rethrown unless ErrorPolicy.isRecoverable accepts it; if
                // it does, the error is absorbed like the others.
                if (!ErrorPolicy.isRecoverable(e)) {
                    throw e;
                }
                AdReportOutbox adReportOutbox3 = AdReportOutbox.INSTANCE;
                adReportOutbox3.safeKey(pendingRecord.getKey());
                adReportOutbox3.getClass();
            }
        }
    }
}
