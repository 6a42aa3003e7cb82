/*
 * Inflates both title-bar layouts through their generated view bindings and checks that each
 * exposes a working TitleBar. The white layout shows a title set on it. The tool layout passes its
 * own bar to the listener when its left view is clicked.
 */
package com.example.library_mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.example.library_mvvm.databinding.TitleBarWhiteBinding;
import com.example.library_mvvm.databinding.ToolTitleBarBinding;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarBindingTest {

    @Test
    public void bothTitleBarLayoutsBindTheirTitleBar() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        TitleBarWhiteBinding white = TitleBarWhiteBinding.inflate(inflater);
        white.titleBar.setTitle("注销提醒");
        assertEquals("注销提醒", white.titleBar.getTitleView().getText().toString());

        ToolTitleBarBinding tool = ToolTitleBarBinding.inflate(inflater);
        // A one-element array lets the anonymous listener record the clicked bar, since a Java
        // local it captures must be effectively final.
        TitleBar[] clicked = new TitleBar[1];
        tool.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                clicked[0] = titleBar;
            }
        });
        tool.titleBar.getLeftView().performClick();
        assertSame(tool.titleBar, clicked[0]);
    }
}
