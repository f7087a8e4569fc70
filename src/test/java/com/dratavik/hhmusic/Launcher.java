/*
 * Drives the app under Robolectric as a minimal host. A StubServer answers the app's requests from
 * stubs/server-data, AppConfig is pointed at it, and the launcher activity is opened. Each loop
 * advances the main looper by 100 ms and calls step, which destroys finishing screens, opens newly
 * started ones and prints new screens, changed texts, dialogs and toasts; each of these resets
 * lastChange. The loop ends 4 s of wall time after the last change, and the server is stopped in
 * finally.
 */
package com.dratavik.hhmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavik.hhmusic.util.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in on 127.0.0.1 (port from
 * -Dhhmusic.port, else a free one): starts the manifest's launcher activity and then does only the
 * host's part, starting the screens the app asks for, destroying the ones it finishes and letting
 * time run, and prints each screen, dialog and toast it sees with its visible texts. It stops when
 * nothing has changed for a few seconds. Run: mvn -B -q test -Dtest=Launcher
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Controllers in the order their screens were opened; the last one is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The text last printed for each activity, so only changes get printed again.
     */
    private final Map<Activity, String> shown = new HashMap<>();
    /**
     * How many dialogs and toasts have been printed so far; this is also the index of the next one
     * to print in Robolectric's lists.
     */
    private int dialogs, toasts;
    /**
     * Wall-clock ms of the last change; the main loop ends 4000 ms after it.
     */
    private long lastChange;

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("hhmusic.port", 0), new File("stubs/server-data"),
                Files.createTempDirectory("hhmusic-uploads").toFile());
        // start returns the port it bound, which is a free port when the property is absent and 0
        // is passed.
        String base = "http://127.0.0.1:" + server.start() + "/app/";
        AppConfig.setServerUrl(base);
        System.out.println("server stand-in at " + base);
        // The app under test sees external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launch);
        lastChange = System.currentTimeMillis();
        try {
            while (System.currentTimeMillis() - lastChange < 4000) {
                // idleFor advances the looper clock by 100 ms and runs the tasks that come due;
                // the short real sleep gives request threads time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                step(app);
            }
            System.out.println("nothing more happens; the app stays on "
                    + (stack.isEmpty() ? "no screen" : name(top())));
        } finally {
            server.stop();
        }
    }

    private Activity top() {
        // This throws on an empty stack, so run checks isEmpty before calling it.
        return stack.get(stack.size() - 1).get();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private void step(Application app) throws Exception {
        // The walk goes from the top down, so removing index i does not shift entries that have
        // not been visited yet.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> done = stack.remove(i);
                (wasTop ? done.pause().stop() : done).destroy();
                System.out.println("-- " + name(activity) + " closes");
                if (wasTop && !stack.isEmpty()) {
                    // The screen below comes back to the front, as it would when the top one
                    // closes.
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed();
            }
        }
        List<Intent> started = new ArrayList<>();
        // Inserting each intent at the front reverses the order in which Robolectric hands them
        // out.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            open(intent);
        }
        for (ActivityController<? extends Activity> controller : stack) {
            // Every screen on the stack is checked, including covered ones, whose text may still
            // change.
            report(name(controller.get()), controller.get(), controller.get().getWindow().getDecorView());
        }
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Counting continues from the last step, so each dialog is printed once.
        for (; dialogs < all.size(); dialogs++) {
            System.out.println("   dialog: " + texts(all.get(dialogs).getWindow().getDecorView()));
            changed();
        }
        // The count catches up with Robolectric's toast count, printing once for each toast shown
        // since the last step.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            changed();
        }
    }

    /** Starts the screen the intent names, on top of the current one, as the host does. */
    private void open(Intent intent) throws Exception {
        // The intent is resolved through the manifest; if no activity matches, it is reported and
        // nothing is opened.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("-- no screen here for " + intent);
            return;
        }
        // The resolved activity class is loaded by name and checked to be an Activity.
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The covered screen is paused and stopped, as the host does when another screen opens
            // over it.
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup runs create, start, resume and makes the screen visible.
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        changed();
    }

    private void report(String name, Activity activity, View root) {
        // put returns the previous text, or null the first time the activity is seen.
        String now = texts(root), before = shown.put(activity, now);
        if (before == null) {
            System.out.println("== " + name + (now.isEmpty() ? "" : ": " + now));
        } else if (!before.equals(now)) {
            System.out.println("   " + name + " now shows: " + now);
        } else {
            return;
        }
        changed();
    }

    private void changed() {
        lastChange = System.currentTimeMillis();
    }

    /** The texts of the views that are on screen, in layout order. */
    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not shown are skipped, and so are laid-out views (width > 0) that have no
        // visible rectangle on screen; views with width 0 are still walked.
        if (!view.isShown() || view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are joined with " | ", for example "Songs | Login".
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // A depth-first walk, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
