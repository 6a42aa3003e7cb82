package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.tool2.common.utils.ToolMainPagerAdapter;
import com.garrilix.tool2.common.widget.ImgTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J16: the tool home's tab pages and its picture-and-text widget. */
@RunWith(RobolectricTestRunner.class)
public class ToolHomeWidgetsTest {

    @Test
    public void eachTabShowsItsPage() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tools = new Fragment();
        Fragment mine = new Fragment();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(tools);
        pages.add(mine);
        ViewPager2 pager = new ViewPager2(home);
        home.setContentView(pager);
        pager.setAdapter(new ToolMainPagerAdapter(home, pages));
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(mine, home.getSupportFragmentManager().findFragmentByTag("f1"));
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void theWidgetPutsItsPictureWhereItsAttributesSay() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imgtxt_text, "Album")
                .addAttribute(R.attr.imgtxt_drawable_position, "end")
                .addAttribute(R.attr.imgtxt_drawable_padding, "6px")
                .addAttribute(R.attr.imgtxt_text_style, "bold")
                .build();
        ImgTextView widget = new ImgTextView(home, attrs);
        ConstraintLayout.LayoutParams image = (ConstraintLayout.LayoutParams) widget.getImageView().getLayoutParams();
        ConstraintLayout.LayoutParams text = (ConstraintLayout.LayoutParams) widget.getTextView().getLayoutParams();
        assertEquals("Album", widget.getTextView().getText().toString());
        assertEquals(widget.getTextId(), image.leftToRight);
        assertEquals(widget.getImgId(), text.rightToLeft);
        assertEquals(6, text.rightMargin);
        assertEquals(Typeface.BOLD, widget.getTextView().getTypeface().getStyle());
    }
}
