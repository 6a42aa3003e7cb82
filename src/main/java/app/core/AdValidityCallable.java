/*
 * Reports whether the holder's ad exists and is valid, as a Callable result: 2 when it does, 4
 * otherwise.
 */
package app.core;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class AdValidityCallable implements Callable {
    public final AdDataHolder source;

    public AdValidityCallable(AdDataHolder adDataHolder) {
        this.source = adDataHolder;
    }

    @Override
    public Object call() {
        LADI ladi = this.source.ad;
        // A null ad gets the same 4 as an invalid one, so callers cannot tell the two apart.
        return (ladi == null || !ladi.isValid()) ? 4 : 2;
    }
}
