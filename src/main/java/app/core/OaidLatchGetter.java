/*
 * Either outcome ends the prefetch through OAIDHelper.finishFetch, with the latch and the expected
 * value. An error passes null as the id.
 */
package app.core;

import com.garrilix.fingerprint.oaid.IGetter;
import com.garrilix.fingerprint.oaid.OAIDHelper;

import java.util.concurrent.CountDownLatch;

/** The prefetch's getter: either outcome ends the prefetch and releases its latch. */
public final class OaidLatchGetter implements IGetter {
    /**
     * Handed back to finishFetch unchanged; this class never reads it.
     */
    public final int expected;
    public final CountDownLatch latch;

    public OaidLatchGetter(int expected, CountDownLatch latch) {
        this.expected = expected;
        this.latch = latch;
    }

    @Override
    public void onOAIDGetComplete(String oaid) {
        OAIDHelper.finishFetch(latch, expected, oaid);
    }

    @Override
    public void onOAIDGetError(Exception error) {
        OAIDHelper.finishFetch(latch, expected, null);
    }
}
