package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceHolder {
    public final AtomicInteger counter = new AtomicInteger(0);

    static {
        new SequenceHolderCompanion(null);
    }

    public SequenceHolder() {
    }
}
