/*
 * Opens ToolWebActivity with a WebStyleConfig extra and checks what it shows. The open helper puts
 * the config on the intent and runs the activity through setup, so each test reads its views right
 * after resume. One test checks the loaded URL, the chrome client's type, the visible title and
 * that the back button finishes the activity. The other shows that an empty title hides the title
 * bar.
 */
package com.garrilix.toolweblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrilix.toolweblib.bean.WebStyleConfig;
import com.garrilix.toolweblib.widget.JlWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolWebActivityTest {

    private ToolWebActivity open(WebStyleConfig config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolWebActivity.class)
                .putExtra(ToolWebActivity.EXTRA_STYLE_CONFIG, config);
        // setup drives create, start and resume, so the URL has been loaded and the title set
        // before get returns.
        ActivityController<ToolWebActivity> controller = Robolectric.buildActivity(ToolWebActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndBackFinishes() {
        ToolWebActivity activity = open(new WebStyleConfig("http://127.0.0.1/tool.html", "工具", "#222222", null));

        JlWebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/tool.html", shadowOf(webView).getLastLoadedUrl());
        // getWebChromeClient2 is JlWebView's own getter; the check is that the client installed is
        // a ToolWebChromeClient.
        assertTrue(webView.getWebChromeClient2() instanceof app.core.ToolWebChromeClient);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_title).getVisibility());
        assertEquals("工具", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.iv_go_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noTitleHidesTheTitleBar() {
        // An empty title, not only a null one, makes the bar GONE rather than merely invisible.
        ToolWebActivity activity = open(new WebStyleConfig("http://127.0.0.1/tool.html", "", null, null));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_title).getVisibility());
    }
}
