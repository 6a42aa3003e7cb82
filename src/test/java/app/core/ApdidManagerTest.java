/*
 * Checks ApdidManager's activity stack and uid cache under Robolectric. Activities built through
 * Robolectric register with it, so the newest is on top, and finishAllActivities finishes each one
 * and empties the stack. The uid is read from KeyValueStore when nothing is cached, and clearUid
 * blanks both the cache and the store.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApdidManagerTest {

    @Test
    public void createdActivitiesStackUpAndFinishTogether() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, ApdidManager.getTopActivity());

        ApdidManager.finishAllActivities();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertNull(ApdidManager.getTopActivity());
    }

    @Test
    public void uidComesFromTheStoreAndClearingForgetsIt() {
        // Dropping the cached uid first makes getUid read the store instead of returning a value
        // left by another test.
        ApdidManager.setCachedUid(null);
        KeyValueStore.INSTANCE.put("KEY_UID", "10086");
        assertEquals("10086", ApdidManager.getUid());

        ApdidManager.clearUid();
        assertEquals("", ApdidManager.getUid());
        // The default "x" would come back if the key were missing, so this shows that clearUid
        // stores an empty string.
        assertEquals("", KeyValueStore.INSTANCE.getString("KEY_UID", "x"));
    }
}
