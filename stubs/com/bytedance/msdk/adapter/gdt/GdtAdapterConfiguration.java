/*
 * Stand-in for the GroMore SDK's GDT adapter (com.bytedance.msdk.adapter, not served; see
 * com.bytedance.sdk.openadsdk.TTAdSdk): its configuration, which hears how the GDT start went (status 1 success,
 * 0 failure) and when it began and ended.
 */
package com.bytedance.msdk.adapter.gdt;

public abstract class GdtAdapterConfiguration {
    public abstract void notifyInitTime(int status, long startTime, long endTime);
}
