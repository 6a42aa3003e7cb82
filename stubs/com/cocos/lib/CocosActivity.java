/*
 * Stand-in for the Cocos Creator engine activity (com.cocos.lib.CocosActivity), which draws the game
 * on a native surface. Here it gives the engine's frame only: a content FrameLayout whose id is
 * contentViewId, a plain View as mSurfaceView, and the initView() hook, called from onCreate.
 */
package com.cocos.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class CocosActivity extends AppCompatActivity {
    protected final int contentViewId = View.generateViewId();
    protected View mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(contentViewId);
        mSurfaceView = new View(this);
        content.addView(mSurfaceView);
        setContentView(content);
        initView();
    }

    protected void initView() {
    }
}
