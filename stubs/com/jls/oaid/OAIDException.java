/*
 * Stand-in for the OAID library's lookup failure (repackaged under com.jls, no served artifact): called members only.
 */
package com.jls.oaid;

public class OAIDException extends RuntimeException {
    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
