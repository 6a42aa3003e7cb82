package app.core;

import java.util.Objects;

public final class StatusListener implements StatusListenerBase {
    public final int kind;

    public StatusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(Object event, int code) {
        switch (kind) {
            case 0: {
                String str = com.garrilix.common.ad.report.AdReportHelper.TAG;
                Objects.toString(event);
                break;
            }
            default: {
                String str = com.garrilix.common.ad.report.AdEventReportHelper.TAG;
                Objects.toString(event);
                break;
            }
        }
    }

    @Override
    public final void onStatus(boolean success, int reason) {
        switch (kind) {
            case 0: {
                String str = com.garrilix.common.ad.report.AdReportHelper.TAG;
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
                break;
            }
            default: {
                String str = com.garrilix.common.ad.report.AdEventReportHelper.TAG;
                break;
            }
        }
    }
}
