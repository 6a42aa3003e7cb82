/*
 * Marker type for binder-backed remote services; it adds nothing beyond IInterface's asBinder.
 */
package app.core;

import android.os.IInterface;

public interface RemoteServiceInterface
        extends IInterface {
}
