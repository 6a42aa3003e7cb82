/*
 * Drives the start-up OAID lookup under Robolectric with a fake manufacturer and the id source
 * each vendor uses: a bound Binder service, a system service or global settings. Each test then
 * checks what the lookup leaves behind: the sticky OaidEvent, JlApp.oaidSuccess,
 * JlApp.instance.oaid and the OAIDHelper cache. Each test picks a manufacturer with ShadowBuild
 * and registers that vendor's source or withholds it. It then calls startLookup, which runs two
 * InitRunnables on the IO executor and pumps the main looper until the event appears. setUp clears
 * the shared static state first, and the tests that check two cases call it again between them.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.garrilix.common.app.JlApp;
import com.garrilix.fingerprint.oaid.OAIDHelper;
import com.garrilix.fingerprint.oaid.aidl.honor.IOAIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;

import kotlin.jvm.internal.Ref;

/** The start's OAID lookup (InitTask step 4) against a Samsung id service answering over Binder. */
@RunWith(RobolectricTestRunner.class)
public class OaidLookupTest {
    /**
     * Component the lookup binds to on a "samsung" device; the tests map it to a SamsungIdService
     * or declare it unbindable.
     */
    private static final ComponentName SAMSUNG =
            new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");

    /** Stands in for the phone's id service: transaction 1 answers the OAID as AIDL writes it. */
    static final class SamsungIdService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Any other code returns false, which Binder treats as an unknown transaction.
            if (code != 1) return false;
            // Throws SecurityException if the caller's interface token differs, so the caller's
            // proxy must write this descriptor first.
            data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            // The reply follows the AIDL layout: an exception header, then the string, which the
            // proxy reads in that order.
            reply.writeNoException();
            reply.writeString("a1b2c3d4-oaid");
            return true;
        }
    }

    /** Stands in for Honor's HnOaIdService: a registered callback is answered at once, limited or with the id. */
    static final class HonorIdService extends Binder {
        /**
         * Chooses the answer: true sends the limited flag with a null id, false sends the id.
         */
        final boolean limited;

        HonorIdService(boolean limited) {
            this.limited = limited;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Every code checks the token and reads the callback binder, but only registerCallback
            // answers through it.
            data.enforceInterface(IOAIDService.DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            if (code == IOAIDService.TRANSACTION_registerCallback) {
                // The answer is built as an incoming call on the callback's own interface: its
                // token, an int 0, the limited flag as 0 or 1, then the id string.
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(HonorCallback.DESCRIPTOR);
                answer.writeInt(0);
                answer.writeInt(limited ? 1 : 0);
                answer.writeString(limited ? null : "honor-7e21-oaid");
                // Sent one-way, so no reply parcel is passed and this call does not wait for the
                // callback to run.
                callback.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY);
                answer.recycle();
            }
            // Every code gets an empty, successful reply; the id itself travels only through the
            // callback.
            reply.writeNoException();
            return true;
        }
    }

    /** 360's "qikuid" system service: transaction 6 answers the OAID. */
    static final class QikuIdService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Only code 6 is answered, and no interface token is read from the data.
            if (code != 6) return false;
            reply.writeNoException();
            reply.writeString("qiku-90ab-oaid");
            return true;
        }
    }

    /** The system's service list, holding qikuid while a test puts it there. */
    @Implements(className = "android.os.ServiceManager", isInAndroidSdk = false)
    public static class QikuServiceManager extends ShadowServiceManager {
        /**
         * Static, so it outlives a single test; the qiku test sets it before each lookup, with
         * null meaning no such service.
         */
        static IBinder qikuid;

        @Implementation
        protected static IBinder getService(String name) {
            // Other names fall through to Robolectric's own service list.
            return "qikuid".equals(name) ? qikuid : ShadowServiceManager.getService(name);
        }
    }

    @Before
    public void setUp() {
        // Clears what a finished lookup leaves behind. The sticky event matters most: startLookup
        // waits for it and would stop at once on a leftover one.
        OAIDHelper.cachedOaid.set(null);
        JlApp.oaidSuccess = false;
        EventBusHelper.getDefault().removeAllStickyEvents();
        // Default vendor for the tests that do not set their own.
        ShadowBuild.setManufacturer("samsung");
    }

    /** What InitTask step 4 starts: the "jl" and "umeng" sources, settled through the app's listener. */
    private void startLookup() throws InterruptedException {
        // Points InitReporter and the handler at the running app instance.
        JlApp app = JlApp.instance;
        InitReporter.app = app;
        HtpCallbackHandler handler = new HtpCallbackHandler(app);
        Object lock = new Object();
        // One lock and one set of Kotlin Ref flags go to both runnables, so the two kinds share
        // them; the same start time is passed twice.
        Ref.BooleanRef jl = new Ref.BooleanRef(), umeng = new Ref.BooleanRef(), delivered = new Ref.BooleanRef();
        long start = android.os.SystemClock.elapsedRealtime();
        // Kinds 0 and 1 start the two sources on the IO executor, off the main thread.
        for (int kind = 0; kind < 2; kind++) {
            ArchTaskExecutor.getIOThreadExecutor().execute(new InitRunnable(lock, start, start, handler, jl, umeng, delivered, kind));
        }
        // Waits at most about 5 seconds (500 rounds of 10 ms), idling the main looper each round
        // so results posted there run. It returns on timeout without failing, leaving the asserts
        // to catch it.
        for (int i = 0; i < 500 && EventBusHelper.getDefault().getStickyEvent(OaidEvent.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void vendorServiceAnswersTheOaid() throws Exception {
        // Binding the "samsung" component now yields this binder, so the id is read over a real
        // transaction.
        shadowOf(JlApp.instance).setComponentNameAndServiceForBindService(SAMSUNG, new SamsungIdService());
        startLookup();
        assertNotNull(EventBusHelper.getDefault().getStickyEvent(OaidEvent.class));
        assertTrue(JlApp.oaidSuccess);
        assertEquals("a1b2c3d4-oaid", JlApp.instance.oaid);
        assertEquals("a1b2c3d4-oaid", OAIDHelper.getCachedOAID(JlApp.instance));
    }

    @Test
    public void absentVendorServiceStillLetsTheStartGoOn() throws Exception {
        // bindService now fails for this component.
        shadowOf(JlApp.instance).declareComponentUnbindable(SAMSUNG);
        startLookup();
        assertNotNull(EventBusHelper.getDefault().getStickyEvent(OaidEvent.class));
        // A failed lookup still posts the event so the start can go on; success stays false and
        // the app's oaid is empty.
        assertFalse(JlApp.oaidSuccess);
        assertEquals("", JlApp.instance.oaid);
    }

    @Test
    public void huaweiReadsTheSettingsUnlessTrackingIsLimited() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // The id and the limit flag both sit in global settings, under pps_oaid and
        // pps_track_limit.
        Settings.Global.putString(JlApp.instance.getContentResolver(), "pps_oaid", "hw-5f0e-oaid");
        Settings.Global.putString(JlApp.instance.getContentResolver(), "pps_track_limit", "1");
        startLookup();
        // With the limit at "1", the stored id does not count as a success.
        assertFalse(JlApp.oaidSuccess);

        // setUp does not clear settings, so pps_oaid from the first half is still there and only
        // the limit changes.
        setUp();
        ShadowBuild.setManufacturer("HUAWEI");
        Settings.Global.putString(JlApp.instance.getContentResolver(), "pps_track_limit", "0");
        startLookup();
        assertEquals("hw-5f0e-oaid", JlApp.instance.oaid);
    }

    @Test
    public void honorAnswersThroughItsCallbackUnlessTrackingIsLimited() throws Exception {
        // The bind intent is matched by action and package; the component is what the shadow
        // reports as connected.
        Intent honor = new Intent(OaidHost.ACTION).setPackage(OaidHost.PACKAGE);
        ComponentName service = new ComponentName(OaidHost.PACKAGE, OaidHost.ACTION);
        ShadowBuild.setManufacturer("HONOR");
        // A limited service: its callback hears the limited flag with no id.
        shadowOf(JlApp.instance).setComponentNameAndServiceForBindServiceForIntent(honor, service, new HonorIdService(true));
        startLookup();
        assertNotNull(EventBusHelper.getDefault().getStickyEvent(OaidEvent.class));
        // The event still comes, but without success.
        assertFalse(JlApp.oaidSuccess);

        setUp();
        ShadowBuild.setManufacturer("HONOR");
        shadowOf(JlApp.instance).setComponentNameAndServiceForBindServiceForIntent(honor, service, new HonorIdService(false));
        startLookup();
        assertTrue(JlApp.oaidSuccess);
        assertEquals("honor-7e21-oaid", JlApp.instance.oaid);
    }

    /**
     * The Config annotation installs QikuServiceManager for this test only, so
     * getService("qikuid") reads the static field.
     */
    @Test
    @Config(shadows = QikuServiceManager.class)
    public void qikuSystemServiceAnswersWhenPresent() throws Exception {
        ShadowBuild.setManufacturer("360");
        // With no service registered, the lookup must still end.
        QikuServiceManager.qikuid = null;
        startLookup();
        assertNotNull(EventBusHelper.getDefault().getStickyEvent(OaidEvent.class));
        assertFalse(JlApp.oaidSuccess);

        setUp();
        ShadowBuild.setManufacturer("360");
        // Registered now, answering its id over code 6.
        QikuServiceManager.qikuid = new QikuIdService();
        startLookup();
        assertEquals("qiku-90ab-oaid", JlApp.instance.oaid);
    }
}
