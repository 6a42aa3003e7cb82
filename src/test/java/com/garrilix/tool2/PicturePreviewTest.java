package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.tool2.base.module.privacy_player.ui.ToolBasicActivity;
import com.garrilix.tool2.base.module.privacy_player.ui.ToolImagePreviewFragment;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J5: the selected pictures open full screen, one page each, with an "i/n" counter. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @Test
    public void pagesThroughTheSelectionAndBackCloses() {
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalMedia> selected = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(picker.getCacheDir() + "/" + name);
            media.setMimeType("image/jpeg");
            selected.add(media);
        }
        ToolImagePreviewFragment.Companion.preview(picker, 0, selected);
        Intent started = shadowOf(picker).getNextStartedActivity();

        ToolBasicActivity host = Robolectric.buildActivity(ToolBasicActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = host.findViewById(R.id.viewPager);
        TextView counter = host.findViewById(R.id.tvPageIndex);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("1/3", counter.getText().toString());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());

        ((android.view.ViewGroup) counter.getParent()).getChildAt(0).performClick();
        assertTrue(host.isFinishing());
    }
}
