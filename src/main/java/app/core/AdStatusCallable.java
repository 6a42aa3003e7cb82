/*
 * Turns a held ad's validity into an integer status code when run as a task.
 */
package app.core;

import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class AdStatusCallable implements Callable {
    public final LiteAdHolder holder;

    public AdStatusCallable(LiteAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        LiteAbstractAD ad = this.holder.ad;
        // A missing ad and an ad whose isValid is false both yield 4; only a present, valid ad
        // yields 2.
        return Integer.valueOf((ad == null || !ad.isValid()) ? 4 : 2);
    }
}
