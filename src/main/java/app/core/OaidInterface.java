/*
 * Declares an empty Binder interface that inherits only the asBinder contract of IInterface.
 */
package app.core;

import android.os.IInterface;

public interface OaidInterface extends IInterface {

}
