package com.prilarix.sdk.core;

/**
 * Immutable holder for a license callback and its flag.
 */
public final class LicenseCallbackHolder {

    public final PrilaRixBridge.LicenseCallback callback;
    public final boolean singleCall;

    public LicenseCallbackHolder(final PrilaRixBridge.LicenseCallback callback,
                                 final boolean singleCall) {
        this.callback = callback;
        this.singleCall = singleCall;
    }
}
