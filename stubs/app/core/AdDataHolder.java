/*
 * Stand-in for the GroMore SDK's GDT adapter (not served; see com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration),
 * under the name its copies in app.core give it: the adapter's self-rendered native ad, with the GDT ad's data,
 * the view it is attached to, its price (eCPM) and its data, which SourceCallable fetches on every call.
 */
package app.core;

import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.LADI;

public abstract class AdDataHolder {
    public LADI ad;
    public NativeUnifiedADData nativeAd;
    public View attachedView;

    public abstract double getCpm();

    public abstract Object getData();
}
