/*
 * Checks the tool layout's start path and the ImgTextView widget under Robolectric. The first test
 * stores layout type 1 and builds the splash activity. It idles the main looper, follows the
 * intent the splash starts to ToolMainActivity, then clicks the privacy tab and the picture folder
 * button to reach PicturePrivacyFolderActivity. The second test builds an ImgTextView from a
 * hand-made attribute set and reads the constraints linking its image and text views. gameLayout
 * restores layout type 0 and a fresh AppConfigBean after each test, because both live in static
 * holders shared by every test.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.tool2.base.module.main.ToolMainActivity;
import com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity;
import com.garrilix.tool2.common.widget.ImgTextView;
import com.gm.home.activity.HomeSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.core.AppConfigStore;
import app.core.KeyValueStore;
import app.core.LayoutConfig;

/** J16: the tool layout's main page (its tab pages) and its picture-and-text widget. */
@RunWith(RobolectricTestRunner.class)
public class ToolHomeWidgetsTest {

    @After
    public void gameLayout() {
        // Layout type and config are static, so leaving type 1 behind would send later tests'
        // splash screens down the tool path.
        LayoutConfig.Companion.setLayoutType(0);
        AppConfigStore.config = new AppConfigBean();
    }

    @Test
    public void theToolLayoutStartsOnTheMainPageWhoseTabsOpenTheToolScreens() {
        // A returning user in the tool layout (the setting jl.layout=1): the splash opens the main page.
        KeyValueStore.put("KEY_SHOW_GUIDE", false);
        LayoutConfig.Companion.setLayoutType(1);
        AppConfigStore.config = new AppConfigBean();
        HomeSplashActivity splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        // setup runs the splash through resume; idling then runs work it posted to the main
        // looper, after which its started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        // The intent carries an action built from the package name rather than a class, so
        // resolveActivity is needed to confirm it maps to ToolMainActivity.
        assertEquals("com.gm.main." + splash.getPackageName(), main.getAction());
        ComponentName page = main.resolveActivity(splash.getPackageManager());
        assertEquals(ToolMainActivity.class.getName(), page.getClassName());

        // The home page is built from the exact intent the splash sent, so it sees the same action
        // and extras.
        ToolMainActivity home = Robolectric.buildActivity(ToolMainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tabPrivacy).performClick();
        // Idling 500 ms lets posted work from the tab click finish before the selected state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.findViewById(R.id.tabPrivacy).isSelected());
        // The folder button is clicked only after the privacy tab is selected, since that is the
        // tab the test navigates to.
        home.findViewById(R.id.btnPictureFolder).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PicturePrivacyFolderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theWidgetPutsItsPictureWhereItsAttributesSay() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The attributes ask for text "Album", the picture at the end, 6px between them and bold
        // text.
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
        // With the picture at "end", the image's left edge is constrained to the text's right and
        // the text's right to the image's left. The 6px padding becomes the text's right margin,
        // read back as 6 because px is not scaled.
        assertEquals(widget.getTextId(), image.leftToRight);
        assertEquals(widget.getImgId(), text.rightToLeft);
        assertEquals(6, text.rightMargin);
        assertEquals(Typeface.BOLD, widget.getTextView().getTypeface().getStyle());
    }
}
