/*
 * Drives RealNameAuthDialog and RealNameAuthCloseDialog directly and records each callback as a
 * string. A submit hands over type 1 with the typed name trimmed and the ID number as it was
 * typed. The close icon hands over type 0 with a null name and ID, and the dialog stays open. In
 * the close dialog, continue only dismisses it, while exit dismisses it and reports 0.
 */
package com.gm.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.home.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.PopupBuilder;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthDialogTest {

    @Test
    public void submitHandsOverTheTypedNameAndIdAndCloseAsksBeforeExit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // Each call is stored as "type:name:idCard", so null values appear as the text "null".
        RealNameAuthDialog dialog = new RealNameAuthDialog(activity, (type, name, idCard) -> {
            results.add(type + ":" + name + ":" + idCard);
            return null;
        });
        // Shown through PopupBuilder so the dialog's views are laid out before they are looked up.
        new PopupBuilder(activity).asCustom(dialog).show();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(" 张三 ");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        dialog.findViewById(R.id.tv_submit).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        // The spaces around the typed name are gone in the submitted value, and the close icon
        // gives "0:null:null".
        assertEquals(List.of("1:张三:11010519491231002X", "0:null:null"), results);
        // Neither the submit nor the close icon dismissed the dialog.
        assertTrue(dialog.isShow());

        List<Integer> closeResults = new ArrayList<>();
        RealNameAuthCloseDialog close = new RealNameAuthCloseDialog(activity, result -> {
            closeResults.add(result);
            return null;
        });
        close.show();
        close.findViewById(R.id.tv_continue).performClick();
        assertFalse(close.isShow());
        // Continue closes the dialog without any result.
        assertTrue(closeResults.isEmpty());
        close.show();
        close.findViewById(R.id.tv_exit).performClick();
        assertFalse(close.isShow());
        // Exit closes the dialog and reports 0 exactly once.
        assertEquals(List.of(0), closeResults);
    }
}
