/*
 * Stand-in for the GroMore SDK's GDT adapter (not served; see com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration),
 * under the name its copies in app.core give it: an adapter's holder of a loaded GDT ad.
 */
package app.core;

import com.qq.e.ads.LiteAbstractAD;

public abstract class LiteAdHolder {
    public LiteAbstractAD ad;
}
