/*
 * Stand-in for the OAID library's result callback (repackaged under com.jls, no served artifact): called members only.
 */
package com.jls.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
