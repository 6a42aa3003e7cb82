/*
 * Launches the app under Robolectric the way a phone would, replays a text scenario against it and
 * logs what a user would see. run reads the steps, registers the calendar provider, opens the
 * launcher activity, then alternates step with settle. settle advances the main looper in 50 ms
 * slices and calls follow after each slice, which opens activities the app started and destroys
 * those that finished; it ends with a dump that prints only when the screen text changed. The
 * screens list is the shared state: current takes its newest live entry, and step, find, dump and
 * picture act on that activity.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.common.fingerprint.FingerprintUtils;
import com.garrilix.fingerprint.server.FingerprintServer;
import com.like.xx.FakeCalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, as Android does it: the Application from the manifest, then
 * the launcher intent. It follows the screens as they change and runs a scenario, one step a line:
 * {@code wait MS}, {@code tap ID}, {@code type ID TEXT}, {@code grant} (grants what the screen asked),
 * {@code back}, {@code game METHOD JSON} (a message from the game to the app), {@code screen}.
 * For each screen it prints the activity, its visible texts and dialogs, and saves a PNG under
 * target/start/. The servers the app talks to are their stand-ins (StandIns), and the device has a calendar
 * provider as a phone has. Not a test: run it with
 * {@code mvn -B test -Dtest=StartRunner -Dstart.scenario=src/test/resources/start/first-run.txt}.
 */
@RunWith(StartRunner.WithStandIns.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * Every activity opened so far, in opening order; entries are never removed, so finished ones
     * stay and current skips them.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Numbers the PNG files: it is raised before each save, so the first picture is
     * 01-<activity>.png and names sort in capture order.
     */
    private int shots;
    /**
     * Text of the last printed screen; it starts empty, which no real dump equals, so the first
     * dump always prints.
     */
    private String lastDump = "";

    @Test
    public void run() throws Exception {
        String scenario = System.getProperty("start.scenario", "");
        List<String> steps = scenario.isEmpty() ? List.of() : Files.readAllLines(new File(scenario).toPath(), StandardCharsets.UTF_8);
        // Registered before the launch so the app's calendar queries during start-up reach
        // FakeCalendarProvider under the usual authority.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) System.out.println("[start] the manifest names no launcher activity");
        else open(launch);
        settle(500);
        for (String line : steps) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so scenarios can carry comments.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("[step] " + line);
            // The limit of 3 keeps spaces in the last argument: "type note_field hello big world"
            // splits into type, note_field and "hello big world".
            step(line.split(" ", 3));
            settle(300);
        }
        dump(true);
    }

    /** Robolectric makes the test lifecycle before it creates the Application: StandIns starts the servers there. */
    public static class WithStandIns extends RobolectricTestRunner {
        public WithStandIns(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Class<? extends TestLifecycle> getTestLifecycleClass() {
            return StandIns.class;
        }
    }

    /**
     * The app server's and the fingerprint server's stand-ins: jl.server and jl.fingerprint.url point at them. The
     * requests the app server took are printed at the end.
     */
    public static class StandIns extends DefaultTestLifecycle {
        private final AppServerStandIn server;
        private final FingerprintServer fingerprints;

        public StandIns() throws IOException {
            server = AppServerStandIn.start();
            fingerprints = FingerprintServer.start(0);
            // The address comes from url(), so the app uses whatever port the fingerprint server
            // started on.
            System.setProperty(FingerprintUtils.SERVER_URL_PROPERTY, fingerprints.url());
        }

        @Override
        public void afterTest(Method method) {
            for (String request : server.requests) System.out.println("[server] " + request);
            fingerprints.stop();
            System.clearProperty(FingerprintUtils.SERVER_URL_PROPERTY);
            AppServerStandIn.stop();
        }
    }

    /**
     * Walks from the newest entry back and returns the first activity neither finishing nor
     * destroyed, or null when none is left; dump and find check for that null.
     */
    private Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private void step(String[] s) throws Exception {
        // Taken once before the switch, so grant and back act on the screen that was current when
        // the step began.
        Activity activity = current();
        switch (s[0]) {
            case "wait":
                settle(Long.parseLong(s[1]));
                break;
            case "tap":
                View target = find(s[1]);
                if (target == null) System.out.println("[start] no view " + s[1]);
                else target.performClick();
                break;
            case "type":
                ((EditText) find(s[1])).setText(s.length > 2 ? s[2] : "");
                break;
            case "grant":
                // Reads the last permission request Robolectric recorded for this activity, grants
                // those permissions to the application so later permission checks pass, then hands
                // the activity a result with PERMISSION_GRANTED (0) for each; two permissions
                // asked give results {0, 0}.
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] results = new int[asked.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "game":
                // Hands METHOD and JSON to JsbBridge.sendToNative; without JSON it sends {}.
                com.cocos.lib.JsbBridge.sendToNative(s[1], s.length > 2 ? s[2] : "{}");
                break;
            case "screen":
                dump(true);
                break;
            default:
                System.out.println("[start] unknown step " + s[0]);
        }
    }

    /** Lets the main looper and the app's background threads run for about ms of clock time. */
    private void settle(long ms) throws Exception {
        // Runs ms/50 + 1 slices, each with 5 ms of real sleep for background threads and 50 ms of
        // looper time: settle(300) gives 7 slices and 350 ms of looper time, and settle(0) still
        // runs one.
        for (long t = 0; t <= ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Following after every slice lets a newly started activity get looper time in the
            // slices that remain.
            follow();
        }
        dump(false);
    }

    /** Opens each activity that was started, as Android would resolve its intent. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) open(next);
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            // A finished activity is taken through pause, stop and destroy as Android would; the
            // isDestroyed check keeps any from being destroyed twice.
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[start] no activity answers " + intent);
                return;
            }
            name = info.activityInfo.name;
        }
        System.out.println("[start] open " + name + " " + intent);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // window is attached before the next dump.
        screens.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Showing dialogs are searched before the activity, so a dialog above it wins when both
        // hold the id.
        for (Dialog d : shownDialogs()) {
            View v = d.getWindow().getDecorView().findViewById(id);
            if (v != null) return v;
        }
        Activity a = current();
        return a == null ? null : a.getWindow().getDecorView().findViewById(id);
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        // Robolectric's list keeps dialogs that were shown even after they close; isShowing keeps
        // only the open ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** Prints the screen when it changed (or always), and saves its picture. */
    private void dump(boolean always) throws Exception {
        Activity a = current();
        StringBuilder sb = new StringBuilder();
        sb.append("[screen] ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        if (a != null) texts(a.getWindow().getDecorView(), sb, "  ");
        for (Dialog d : shownDialogs()) {
            sb.append("  [dialog]\n");
            texts(d.getWindow().getDecorView(), sb, "    ");
        }
        // The latest toast Robolectric recorded stays listed after it would have vanished, so it
        // appears in later screens until another toast replaces it.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            sb.append("  [toast]\n");
            texts(toast.getView(), sb, "    ");
        } else if (toast != null) sb.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        String text = sb.toString();
        if (!always && text.equals(lastDump)) return;
        lastDump = text;
        System.out.print(text);
        if (a != null) picture(a);
    }

    private static void texts(View v, StringBuilder sb, String indent) {
        // A view that is not VISIBLE hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) return;
        // Any TextView, including buttons and edit fields, adds its non-empty text as one line,
        // with the same indent at every depth.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(indent).append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb, indent);
    }

    private void picture(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // At least 1 pixel each way, since Bitmap.createBitmap throws for a zero width or height,
        // as a decor view that was never laid out has.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialog windows are drawn from the top-left of the same canvas, over the activity.
        for (Dialog d : shownDialogs()) d.getWindow().getDecorView().draw(canvas);
        File dir = new File("target/start");
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  [png] " + out);
    }
}
