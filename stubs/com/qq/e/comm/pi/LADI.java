/* Stand-in for the GDT ad SDK (see com.qq.e.ads.LiteAbstractAD): a loaded ad's data, which tells whether it can still be shown. */
package com.qq.e.comm.pi;

public interface LADI {
    boolean isValid();
}
