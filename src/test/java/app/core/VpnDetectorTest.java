/*
 * Checks VpnDetector against Robolectric's connectivity shadow. It also checks that an answer is
 * reused within the five-minute window measured from the static lastCheckTime.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.garrilix.common.app.JlApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class VpnDetectorTest {

    @Test
    public void aVpnNetworkIsSeenAndTheAnswerIsKeptForFiveMinutes() {
        // Zero forces a real check; otherwise the static field carries over from earlier use.
        VpnDetector.lastCheckTime = 0L;
        assertFalse(VpnDetector.isVpnConnected(JlApp.instance));

        ConnectivityManager cm = (ConnectivityManager) JlApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(network, vpn);
        // Still false: the first call's answer is reused, because under five minutes have passed
        // since it.
        assertFalse(VpnDetector.isVpnConnected(JlApp.instance));

        // Sets the last check 300,001 ms back (5 × 60,000 plus 1), just past the window, so this
        // call checks again and sees the VPN transport.
        VpnDetector.lastCheckTime = System.currentTimeMillis() - 5 * 60_000L - 1;
        assertTrue(VpnDetector.isVpnConnected(JlApp.instance));
    }
}
