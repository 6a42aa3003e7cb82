/*
 * Stand-in for XPopup (com.lxj.xpopup, JitPack only): only the members the app calls.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
