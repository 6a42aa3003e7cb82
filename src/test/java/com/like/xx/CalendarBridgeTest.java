/*
 * Runs the addCalendar and deleteCalendar bridge commands against FakeCalendarProvider, which is
 * registered under the calendar authority before each test. It counts rows in the provider's
 * events table to see what the commands wrote. With both calendar permissions granted, a days list
 * yields one event per day, and deleting the same days removes those events again. Without the
 * permissions, the host asks for them and sends no success reply.
 */
package com.like.xx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarBridgeTest {
    @Rule
    public GameHostRule host = new GameHostRule();

    @Before
    public void calendar() {
        // Registering under CalendarContract.AUTHORITY routes every resolver call for calendar
        // URIs to the in-memory provider, which starts empty in each test.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /** The calendar work runs on Rx's IO thread; its result comes back on the main looper. */
    private static JSONObject awaitReply(String method) throws Exception {
        // Polls for up to 2 s (200 × 10 ms). Idling the main looper lets a reply that was posted
        // back from the background work be delivered.
        for (int i = 0; i < 200 && GameHostRule.lastReply(method) == null; i++) {
            Thread.sleep(10);
            GameHostRule.idle();
        }
        return GameHostRule.reply(method);
    }

    private int events() {
        // Counts every event; the provider maps the URI's first path segment, "events", to its
        // table of that name.
        try (Cursor c = host.activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void addAndDeleteReminderDays() throws Exception {
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // "2, 4" contains a space and gives two events. The delete below uses "2,4", which must
        // still match them despite the different spacing.
        host.send("addCalendar", "31", new JSONObject().put("days", "2, 4"));
        assertEquals("31", awaitReply("addCalendarSuccess").getString("requestId"));
        assertEquals(2, events());

        host.send("deleteCalendar", "32", new JSONObject().put("days", "2,4"));
        assertEquals("32", awaitReply("deleteCalendarSuccess").getString("requestId"));
        assertEquals(0, events());
    }

    @Test
    public void withoutPermissionTheCalendarPermissionsAreAskedFor() throws Exception {
        host.send("addCalendar", "33", new JSONObject());
        // assertArrayEquals also checks the order: WRITE_CALENDAR is requested before
        // READ_CALENDAR.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        assertNull(GameHostRule.lastReply("addCalendarSuccess"));
    }
}
