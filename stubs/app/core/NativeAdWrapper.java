/*
 * Stand-in for the GroMore SDK's GDT adapter (not served; see com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration),
 * under the name its copies in app.core give it: the adapter's other template native ad, with its view and price
 * (eCPM).
 */
package app.core;

import com.qq.e.ads.nativ.NativeExpressADView;

public abstract class NativeAdWrapper {
    public NativeExpressADView expressView;

    public abstract double getCpm();
}
