package app.core;

import com.garrilix.fingerprint.oaid.IGetter;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands one caller's getter at most one outcome of an OAID request; delivered marks that it had it. */
public final class OaidDeliveryTask implements IGetter {
    public final AtomicBoolean delivered;
    public final IGetter getter;
    public final int kind;

    public OaidDeliveryTask(AtomicBoolean delivered, IGetter getter, int kind) {
        this.delivered = delivered;
        this.getter = getter;
        this.kind = kind;
    }

    @Override
    public void onOAIDGetComplete(String oaid) {
        if (delivered.compareAndSet(false, true)) getter.onOAIDGetComplete(oaid);
    }

    @Override
    public void onOAIDGetError(Exception error) {
        if (delivered.compareAndSet(false, true)) getter.onOAIDGetError(error);
    }
}
