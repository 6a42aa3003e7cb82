package app.core;

import java.util.Objects;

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
    public final void onFailed(boolean success, int reason) {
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
}
