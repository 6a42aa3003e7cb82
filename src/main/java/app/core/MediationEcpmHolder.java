/*
 * Base for holders of a mediation ad result: subclasses supply the live and cached eCPM info and
 * the extras map, while this class keeps the label, type, timestamp and listener.
 */
package app.core;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.Map;

public abstract class MediationEcpmHolder {
    public AdLoadListener adInfo;
    public int type;

    public String label;
    public long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public abstract MediationAdEcpmInfo getCachedEcpmInfo();

    public abstract MediationAdEcpmInfo getEcpmInfo();

    public abstract Map getExtras();

    public final String getLabel() {
        return this.label;
    }

    public final String getEcpm() {
        // Returns null when no eCPM info is available instead of failing.
        MediationAdEcpmInfo ecpmInfo = getEcpmInfo();
        if (ecpmInfo != null) {
            return ecpmInfo.getEcpm();
        }
        return null;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}
