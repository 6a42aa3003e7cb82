/*
 * Stand-in for XPopup (com.lxj.xpopup, JitPack only): only the members the app calls.
 * How a popup behaves: what closes it, its size limits and its look.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public PopupAnimation popupAnimation;
    public int maxWidth;
    public int maxHeight;
    public int shadowColor = 0x7F000000;
    public Boolean hasStatusBar = true;
    public boolean isLightStatusBar = false;
    public int stateFlag;
}
