/*
 * Calls VibrationHelper.vibrate twice on the application context and reads the default vibrator's
 * shadow, checking that nothing vibrates until the VIBRATE permission is granted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Vibrator;
import android.os.VibratorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    @Test
    public void vibratesOnlyWithThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        Vibrator vibrator = app.getSystemService(VibratorManager.class).getDefaultVibrator();

        // No permission has been granted yet, so this call leaves the vibrator idle.
        VibrationHelper.vibrate(app, 120);
        assertFalse(shadowOf(vibrator).isVibrating());

        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        VibrationHelper.vibrate(app, 120);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow keeps the duration passed in, 120 ms.
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }
}
