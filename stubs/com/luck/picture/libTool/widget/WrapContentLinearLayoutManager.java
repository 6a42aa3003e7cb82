/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): the vertical list
 * layout of its lists.
 */
package com.luck.picture.libTool.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
