/*
 * Stand-in for ShapeView (com.hjq.shape, JitPack only): the direction a gradient runs in.
 */
package com.hjq.shape.drawable;

public enum ShapeGradientOrientation {
    TOP_BOTTOM, TR_BL, RIGHT_LEFT, BR_TL, BOTTOM_TOP, BL_TR, LEFT_RIGHT, TL_BR
}
