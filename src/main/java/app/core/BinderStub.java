/*
 * Abstract Binder base that implements OaidInterface and exposes a fixed transaction code.
 */
package app.core;

import android.os.Binder;

public abstract class BinderStub extends Binder implements OaidInterface {

    public static final int transactionCode;

    static {
        // Assigned in the static initializer, so the constant is always zero.
        transactionCode=0;
    }
}
