/* Stand-in for the GroMore SDK's privacy controller (see TTAdSdk): the app subclasses it. */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
