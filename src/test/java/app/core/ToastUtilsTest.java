/*
 * Shows two toasts through ToastUtils and reads each back from ShadowToast's latest toast. It
 * checks the text and colour of each toast's messageView, and for the first also its gravity and
 * duration.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void centreToastIsWhiteWithDarkTextAndTheOtherDark() {
        // With both flags set, the toast is centred and short, with black text.
        ToastUtils.showToast("认证成功！", true, true);
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.messageView);
        assertEquals("认证成功！", message.getText().toString());
        assertEquals(Color.BLACK, message.getCurrentTextColor());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // getLatestToast now returns this second toast, not the first.
        ToastUtils.show("请稍后再试！");
        message = ShadowToast.getLatestToast().getView().findViewById(R.id.messageView);
        assertEquals("请稍后再试！", message.getText().toString());
        assertEquals(Color.WHITE, message.getCurrentTextColor());
    }
}
