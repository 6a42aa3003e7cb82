/*
 * Each instance holds one AtomicInteger starting at 0. Loading the class also builds one
 * DefaultCtorTag with a null argument.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceHolder {
    public final AtomicInteger state = new AtomicInteger(0);

    static {
        new DefaultCtorTag(null);
    }

    public SequenceHolder() {
    }
}
