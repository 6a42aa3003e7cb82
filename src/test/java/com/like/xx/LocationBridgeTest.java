/*
 * Exercises getDeviceLocation and requestLocation through the bridge, using Robolectric's location
 * and permission shadows. With permission granted, a simulated network fix is answered as soon as
 * it arrives. Without permission, the host asks the user and holds the reply; when
 * onRequestPermissionsResult reports a denial, it answers both requestLocation and
 * getDeviceLocation. requestLocation on its own answers "0" after locationTimeoutMs if nothing is
 * granted, and "1" straight away once coarse location is granted.
 */
package com.like.xx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {
    @Rule
    public GameHostRule host = new GameHostRule();

    /**
     * Lists fine before coarse, the same order the host requests them in and the permission result
     * below reports them in.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void deviceLocationAnswersWithTheFirstFix() throws Exception {
        shadowOf(host.activity.getApplication()).grantPermissions(LOCATION);
        LocationManager manager = host.activity.getSystemService(LocationManager.class);
        // Location services and the network provider are switched on so that the simulated fix has
        // an enabled provider to arrive through.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        host.send("getDeviceLocation", "21", new JSONObject());
        // The fix is simulated after send, so the host's request is already registered when the
        // fix arrives.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(manager).simulateLocation(fix);
        GameHostRule.idle();

        JSONObject reply = GameHostRule.reply("getDeviceLocation");
        assertEquals("21", reply.getString("requestId"));
        JSONObject params = reply.getJSONObject("params");
        assertTrue(params.getBoolean("success"));
        assertEquals(31.23, params.getDouble("latitude"), 1e-9);
        // With both permissions granted, the permission is reported as "fine".
        assertEquals("fine", params.getString("permission"));
    }

    @Test
    public void withoutPermissionTheRequestWaitsForTheUserAndADenialAnswersIt() throws Exception {
        host.send("getDeviceLocation", "22", new JSONObject());
        // Nothing is answered until the user responds.
        assertNull(GameHostRule.lastReply("getDeviceLocation"));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);

        // Calls the result handler directly with the host's own request code, reporting both
        // permissions as denied.
        host.activity.onRequestPermissionsResult(AppActivity.locationPermissionRequestCode, LOCATION,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("0", GameHostRule.reply("requestLocation").getJSONObject("params").getString("granted"));
        JSONObject params = GameHostRule.reply("getDeviceLocation").getJSONObject("params");
        assertFalse(params.getBoolean("success"));
        // A denial gives errorCode "1", sent as a string.
        assertEquals("1", params.getString("errorCode"));
    }

    @Test
    public void requestLocationAnswersAtOnceWhenGrantedAndAsDeniedAfterTheTimeout() throws Exception {
        host.send("requestLocation", "-1", new JSONObject());
        assertNull(GameHostRule.lastReply("requestLocation"));
        // Advancing the looper by exactly locationTimeoutMs fires the "not granted" answer.
        GameHostRule.idleFor(AppActivity.locationTimeoutMs);
        assertEquals("0", GameHostRule.reply("requestLocation").getJSONObject("params").getString("granted"));

        // Coarse location alone is enough for granted to be "1".
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        host.send("requestLocation", "-1", new JSONObject());
        assertEquals("1", GameHostRule.reply("requestLocation").getJSONObject("params").getString("granted"));
    }
}
