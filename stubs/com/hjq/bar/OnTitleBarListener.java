/*
 * Stand-in for TitleBar (com.hjq.bar, JitPack only): what a title bar tells its owner.
 */
package com.hjq.bar;

public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }
}
