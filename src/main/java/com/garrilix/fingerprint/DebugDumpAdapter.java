/*
 * Wraps a DebugDumpCallback as the CollectCallback that debugDump hands to the collector's worker
 * task and error delivery.
 */
package com.garrilix.fingerprint;

import app.core.CollectCallback;

/** debug dump 回调适配器 */
public final class DebugDumpAdapter implements CollectCallback {
    public final FingerprintSDK.DebugDumpCallback cb;
    public DebugDumpAdapter(FingerprintSDK.DebugDumpCallback cb) { this.cb = cb; }
}
