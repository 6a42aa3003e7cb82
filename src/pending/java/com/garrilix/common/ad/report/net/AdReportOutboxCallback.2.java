// Piece of com/garrilix/common/ad/report/net/AdReportOutboxCallback.java: the end of onFailed, which
// waits here for app.core.AuthTokenManager (network layer); it goes back after the submit in onFailed,
// with the imports app.core.AuthTokenManager and app.core.ErrorPolicy, once that class compiles.

        // Code 11008 also requests a new auth token, after the failure has already been queued.
        // Runtime and linkage errors from that request are caught so this callback does not throw.
        // An OutOfMemoryError is rethrown unless ErrorPolicy.isRecoverable accepts it.
        if (i == 11008) {
            try {
                AuthTokenManager.INSTANCE.getClass();
                AuthTokenManager.requestAuthToken();
            } catch (RuntimeException unused) {
                AdReportOutbox adReportOutbox = AdReportOutbox.INSTANCE;
                adReportOutbox.safeKey(pendingRecord.key);
                adReportOutbox.getClass();
            } catch (LinkageError unused2) {
                AdReportOutbox adReportOutbox2 = AdReportOutbox.INSTANCE;
                adReportOutbox2.safeKey(pendingRecord.key);
                adReportOutbox2.getClass();
            } catch (OutOfMemoryError e) {
                if (!ErrorPolicy.isRecoverable(e)) {
                    throw e;
                }
                AdReportOutbox adReportOutbox3 = AdReportOutbox.INSTANCE;
                adReportOutbox3.safeKey(pendingRecord.key);
                adReportOutbox3.getClass();
            }
        }
