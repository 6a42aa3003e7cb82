// Piece of app/core/StatusListener.java: the 11008 branch of onFailed case 0, which waits here for the
// auth-token request (app.core.AuthTokenManager, named LogUtils here; network layer); it goes back
// after the TAG line of case 0, as AuthTokenManager.requestAuthToken(), once that class compiles.

                // Only reason 11008 under kind 0 requests an auth token; the success flag is never
                // consulted.
                if (reason == 11008) {
                    // Runtime and linkage errors from the token request are swallowed so this
                    // callback does not throw them. An OutOfMemoryError is rethrown unless
                    // ErrorPolicy.isIgnorable accepts it.
                    try {
                        LogUtils.INSTANCE.getClass();
                        LogUtils.requestAuthToken();
                    } catch (RuntimeException runtimeException) {
                        String str2 = com.garrilix.common.ad.report.AdReportHelper.TAG;
                    } catch (LinkageError linkageError) {
                        String str2 = com.garrilix.common.ad.report.AdReportHelper.TAG;
                    } catch (OutOfMemoryError outOfMemoryError) {
                        if (!ErrorPolicy.isIgnorable(outOfMemoryError)) {
                            throw outOfMemoryError;
                        }
                        String str2 = com.garrilix.common.ad.report.AdReportHelper.TAG;
                    }
                }
