/*
 * Sets up the process first: optional time zone, the local server, whose URL is published as
 * fcm.server.url, ANDROID_ID and SDK parameters. It then installs a SecurityManager that turns
 * System.exit into ExitCalled, recorded in the volatile exit field. After that it builds the game
 * activity and runs each named step, calling show after each one. show settles the main looper and
 * the SDK executor, and settle also acts for the system by launching and destroying activities the
 * game asked for. The runner tracks those activities in started. It then prints new toasts and
 * each window's texts, top window first, and writes a numbered PNG.
 */
package com.welretia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.welretia.sdk.PayParams;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import fcm.server.FcmServer;
import sdk.lib.union.internal.util.ExecutorUtils;

/**
 * The start: runs the example game under Robolectric against the server stand-in, then the steps
 * named by -Dsteps (comma-separated), printing what the host receives and what the screen shows,
 * and saving a PNG of the screen after each step under target/example/.
 * Steps: pay, exit, banner, interstitial, reward, destroy, close, start, background, foreground,
 * offline, online, tap:ID, type:ID=TEXT, wait:SECONDS, data:FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExampleRunner {

    /** Thrown in place of System.exit so the run can report it. */
    static class ExitCalled extends SecurityException {
        ExitCalled(int status) {
            // The message, such as exit(0) for System.exit(0), is what run prints as the host's
            // report.
            super("exit(" + status + ")");
        }
    }

    /**
     * The game's activity; replaced by a fresh one on the start step and left as it is by close.
     */
    private ActivityController<ExampleActivity> controller;
    /**
     * Activities the game launched, in launch order; the last entry is the one in front, and
     * finished ones are removed by launchStarted.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FcmServer server;
    /**
     * Prefix of the next PNG, so files sort in step order: 00-start.png, then 01-pay.png for a
     * first pay step.
     */
    private int shot;
    /**
     * Latest toast text already printed; a toast whose text equals it is not printed again, so a
     * toast that stays latest across steps appears once.
     */
    private String lastToast;
    /** Set when the game asks to end the process, from whichever thread. */
    private volatile ExitCalled exit;

    @Test
    public void run() throws Exception {
        // Set before anything formats a date, so day-based checks in the default zone, such as
        // HolidayUtils's once-a-day test, use the chosen zone.
        if (System.getProperty("timezone") != null) {
            TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("timezone")));
        }
        // The server starts before the SDK and activity exist, and its URL goes into a system
        // property, so code that reads fcm.server.url during setup already finds it.
        server = FcmServer.start(System.getProperty("data", "example/server.json"));
        System.setProperty("fcm.server.url", server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        // Makes Settings.Secure return the chosen ANDROID_ID, device-1 unless -Ddevice is given.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("device", "device-1"));
        WelretiaSDK.getInstance().setSDKParams(SDKParams.load(System.getProperty("params", "example/sdk.properties")));
        // Kept so the finally block can put it back whatever happens in the run.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, so installing this manager changes nothing but
            // System.exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Stored before throwing because the exit may happen on another thread and be
                // swallowed there; the step loop and the check after it read this field.
                exit = new ExitCalled(status);
                throw exit;
            }
        });
        // Exits on background threads are silenced here, since run reports them through the exit
        // field; any other uncaught error is printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (exitOf(e) == null) {
                e.printStackTrace();
            }
        });
        try {
            // setup takes the activity through create, start and resume, so the first screenshot
            // shows the resumed game.
            controller = Robolectric.buildActivity(ExampleActivity.class).setup();
            show("start");
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(",")) {
                // Empty entries are skipped: an unset -Dsteps splits into one empty string and
                // runs no steps, and "pay,,exit" runs two. No step runs after an exit has been
                // requested.
                if (!step.trim().isEmpty() && exit == null) {
                    step(step.trim());
                    show(step.trim());
                }
            }
            // Reports an exit that happened on another thread, or one a caller caught, in the same
            // way as one thrown straight through the loop.
            if (exit != null) {
                throw exit;
            }
        } catch (Throwable e) {
            // The cause chain is searched because the exit can reach here wrapped in another
            // exception; anything that is not an exit fails the test.
            if (exitOf(e) == null) {
                throw e;
            }
            System.out.println("host: the game process exits (" + exitOf(e).getMessage() + ")");
        } finally {
            // Restores the previous manager and stops the server even when a step throws.
            System.setSecurityManager(previous);
            server.stop();
        }
    }

    private static ExitCalled exitOf(Throwable e) {
        // Walks from the exception through each cause and returns the first ExitCalled, or null if
        // there is none.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ExitCalled) {
                return (ExitCalled) t;
            }
        }
        return null;
    }

    private void step(String step) {
        ExampleActivity activity = controller.get();
        // Text after the first colon: "wait:3" gives "3" and "type:et_password=12" gives
        // "et_password=12"; a step without a colon gets an empty argument.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            case "pay": activity.pay.pay(new PayParams()); break;
            case "exit":
                // The confirm dialog is built and laid out on a thread of its own: wait for it
                // before the main looper runs on.
                int before = windows().size();
                activity.user.exit();
                // Waits at most 100 × 50 ms, about 5 s, until a window appears beyond the old
                // count and has a width. It assumes the new window is appended after the existing
                // ones.
                for (int i = 0; i < 100 && (windows().size() == before || windows().get(before).getWidth() == 0); i++) {
                    sleep(50);
                }
                break;
            case "banner": activity.ads.bannerAd(); break;
            case "interstitial": activity.ads.interstitialAd(); break;
            // The completion callback only prints, so the output shows whether and when the reward
            // is granted.
            case "reward": activity.ads.rewardedVideoAd(() -> System.out.println("host: onAdsComplete")); break;
            case "destroy": activity.extraAds.extraDestroyAds(0); break;
            // Closes only the game's activity; activities in started are left as they are.
            case "close": controller.pause().stop().destroy(); break;
            // A new ExampleActivity builds fresh channel objects in its onCreate, and controller
            // now points at it.
            case "start": controller = Robolectric.buildActivity(ExampleActivity.class).setup(); break;
            case "background":
                // The process list is changed before the lifecycle calls, so code that checks
                // process importance during onPause or onStop already sees the app as cached.
                importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
                controller.pause().stop();
                break;
            case "foreground":
                importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                // The importance changes first for the same reason: the restart and resume
                // callbacks see the app in front.
                controller.restart().resume();
                break;
            // A null active network is how ConnectivityManager reports that there is no
            // connection.
            case "offline": network(null); break;
            case "online":
                // A connected Wi-Fi network becomes the active one.
                network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                break;
            case "tap": find(arg).performClick(); break;
            case "type":
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "wait":
                // Both clocks run on: the looper's and the wall clock that the play window reads.
                for (int i = 0; i < Integer.parseInt(arg); i++) {
                    // The target is taken before idling, so the time settle spends counts toward
                    // the second. If settle takes longer than a second, the sleep is 0 and that
                    // second runs long.
                    long next = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    settle();
                    sleep(Math.max(0, TimeUnit.NANOSECONDS.toMillis(next - System.nanoTime())));
                }
                break;
            // Later requests are answered from the new file, so a run can change what the server
            // returns partway through.
            case "data": server.setDataFile(arg); break;
            // A misspelt step fails the run rather than being skipped.
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Does the system's part: this package's process is in the background or in front. */
    private void importance(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.pkgList = new String[] {app.getPackageName()};
        info.importance = importance;
        // Replaces the whole process list with a single entry for this package, which is what
        // ActivityManager then reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private void network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** The activity in front: the last one started, or the game's. */
    private ActivityController<?> top() {
        return started.isEmpty() ? controller : started.get(started.size() - 1);
    }

    /** Runs the main looper until it and the SDK's background requests are idle. */
    private void settle() {
        // The cast requires ExecutorUtils.EXECUTOR to be a ThreadPoolExecutor; its active count
        // and queue tell whether SDK work is still running.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ExecutorUtils.EXECUTOR;
        // Hard limit of 15 s, so a task that never finishes cannot hang the run.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        int quiet = 0;
        // Stops after three idle checks in a row, about 90 ms, because finished background work
        // can post to the looper, and that can start more work.
        while (quiet < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            sleep(30);
        }
        // One last pass runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // A launch or finish changes the lifecycle, and the new activity may post work of its own,
        // so it settles again until nothing changes.
        if (launchStarted()) {
            settle();
        }
    }

    /**
     * Does the system's part for activities: starts the project's activities that were asked for,
     * destroys those that finished, and prints the intents meant for other apps.
     */
    private boolean launchStarted() {
        boolean changed = false;
        // Iterates over a copy because finished activities are removed from started inside the
        // loop.
        for (ActivityController<?> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                started.remove(c);
                // After the removal top() is the previous launched activity, or the game when none
                // is left, and it comes back to the front.
                top().resume();
                changed = true;
            }
        }
        Intent intent;
        // Takes every intent Robolectric recorded since the last call, so each launch request is
        // handled once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // Only explicit intents for this package start an activity here; implicit intents,
            // whose component is null, are printed as meant for other apps.
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                    // The current front activity pauses before the new one is built, in the order
                    // the system uses.
                    top().pause();
                    started.add(Robolectric.buildActivity(type, intent).setup());
                    changed = true;
                    continue;
                } catch (ClassNotFoundException e) {
                    // An intent naming a class of this package that cannot be loaded stops the
                    // run.
                    throw new IllegalStateException(e);
                }
            }
            System.out.println("host: activity started for another app: " + intent);
        }
        return changed;
    }

    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only windows that are attached and visible count, in the order WindowManagerGlobal
            // lists them; the last one is treated as the top.
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
                shown.add(view);
            }
        }
        return shown;
    }

    /** The view with the given id name in the topmost window that has one. */
    private View find(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // Looks the id up in the app's resources first, then in the platform's, so both layout ids
        // and android ids such as button1 can be tapped.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "id", "android");
        }
        List<View> windows = windows();
        // Searches from the top window down, so a dialog's view wins over a view with the same id
        // underneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            // A view with the id that is hidden, or inside a hidden parent, is passed over.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on screen");
    }

    private void show(String label) throws Exception {
        settle();
        System.out.println("== " + label);
        String toast = ShadowToast.getTextOfLatestToast();
        // A null toast means none has been shown; otherwise the text is printed only when it
        // differs from the last one printed.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        List<View> windows = windows();
        // Prints the top window first, so "screen 1" is always the one in front.
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<String> texts = new ArrayList<>();
            collectTexts(windows.get(i), texts);
            System.out.println("screen " + (windows.size() - i) + ": " + String.join(" | ", texts));
        }
        saveScreen(label, windows);
    }

    private void collectTexts(View view, List<String> texts) {
        // Hidden subtrees are skipped, so the output lists only text that is on screen.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each window's texts fit on one output line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws every window where its gravity puts it (inside the screen), dimming behind dialogs that ask for it. */
    private void saveScreen(String label, List<View> windows) throws Exception {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        for (View view : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim covers everything drawn so far, that is the windows beneath; a dimAmount
                // of 0.5 gives alpha (int) 127.5 = 127.
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            // A window that has not been laid out, such as one built off the main thread, is
            // measured with the screen as its upper limit so it still shows in the picture.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(screen.width(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(screen.height(), View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Rect place = new Rect();
            // Gravity 0 is treated as top-start, the window manager's default placement.
            int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity;
            // Places a box of the window's size in the screen with gravity and the lp.x and lp.y
            // offsets; for example a 200 px wide centred window on 360 px gets left 80.
            Gravity.apply(gravity, view.getWidth(), view.getHeight(), screen, lp.x, lp.y, place, view.getLayoutDirection());
            if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
                // Like the window manager, keeps the window inside the screen.
                Gravity.applyDisplay(0, screen, place);
            }
            canvas.save();
            canvas.translate(place.left, place.top);
            view.draw(canvas);
            canvas.restore();
        }
        // The label is made file-safe: "type:et_password=12" becomes "type_et_password_12". The
        // number before it increases with every shot.
        File file = new File("target/example", String.format("%02d-%s.png", shot++, label.replaceAll("[^A-Za-z0-9_-]", "_")));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file.getPath());
    }
}
