/*
 * Stand-in for Tencent's GDT ad SDK (com.qq.e, not served; an ad network, not rebuilt): the base of its loaded
 * ads, which tells whether an ad can still be shown. Nothing in the build loads a GDT ad.
 */
package com.qq.e.ads;

public abstract class LiteAbstractAD {
    public abstract boolean isValid();
}
