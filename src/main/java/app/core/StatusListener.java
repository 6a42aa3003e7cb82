/*
 * Callback whose branches are chosen by kind: 0 selects the AdReportHelper side and any other
 * value the AdEventReportHelper side. The only branch that calls out is onFailed with kind 0 and
 * reason 11008, which calls AuthTokenManager.requestAuthToken.
 */
package app.core;


public final class StatusListener implements StatusListenerBase {
    public final int kind;

    public StatusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object event, int code) {
        switch (kind) {
            case 0: {
                String str = com.garrilix.common.ad.report.AdReportHelper.TAG;
                break;
            }
            default: {
                String str = com.garrilix.common.ad.report.AdEventReportHelper.TAG;
                break;
            }
        }
    }

    @Override
    public final void onFailed(boolean success, int reason) {
        switch (kind) {
            case 0: {
                String str = com.garrilix.common.ad.report.AdReportHelper.TAG;
                // Any other reason, and any reason when kind is not 0, reaches break without
                // requesting anything.
                if (reason == 11008) {
                    // Runtime and linkage errors from the token request are swallowed so this
                    // callback does not throw them. An OutOfMemoryError is rethrown unless
                    // ErrorPolicy.isRecoverable accepts it.
                    try {
                        AuthTokenManager.requestAuthToken();
                    } catch (RuntimeException runtimeException) {
                    } catch (LinkageError linkageError) {
                    } catch (OutOfMemoryError outOfMemoryError) {
                        if (!ErrorPolicy.isRecoverable(outOfMemoryError)) {
                            throw outOfMemoryError;
                        }
                    }
                }
                break;
            }
            default: {
                String str = com.garrilix.common.ad.report.AdEventReportHelper.TAG;
                break;
            }
        }
    }
}
