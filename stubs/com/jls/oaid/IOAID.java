/*
 * Stand-in for the OAID library's per-maker provider type (repackaged under com.jls, no served artifact): called members only.
 */
package com.jls.oaid;

public interface IOAID {
    boolean supported();

    void doGet(IGetter getter);
}
