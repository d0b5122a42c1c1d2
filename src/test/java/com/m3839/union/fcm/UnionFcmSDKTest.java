/*
 * Robolectric tests that run the SDK end to end against a local FcmServer whose replies come from
 * a temporary JSON data file. setUp starts the server once, points fcm.server.url at it, writes
 * default data, sets the device id and builds a fresh activity. Each test may rewrite the data or
 * seed a login record before starting the SDK. It then polls with waitFor, which idles the main
 * looper so posted callbacks run. Assertions use dialog tags, init callback codes and the server's
 * request log.
 */
package com.m3839.union.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.union.fcm.login.ConfigErrorDialog;
import com.m3839.union.fcm.login.LoginManager;
import com.m3839.union.fcm.login.PolicyDialog;
import com.welretia.channel.m3839.M3839User;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.sdk.core.HolidayLogger;
import app.util.ViewUtils;
import do2.if2.if2.initial.InitManager;
import fcm.server.FcmServer;
import sdk.core.fcm.base.util.Logger;
import sdk.lib.union.initial.dialog.LinkColorSpan;
import sdk.lib.union.initial.dialog.MaintenanceDialogFragment;
import sdk.lib.union.internal.util.ExecutorUtils;

@RunWith(RobolectricTestRunner.class)
public class UnionFcmSDKTest {
    /**
     * Switch reply with status 1: contentNet becomes the policy dialog text, and validity 7
     * matches the seven-day window the last test checks.
     */
    static final String SWITCH = "{\"status\":1,\"content\":\"c\",\"contentNet\":\"policy text\",\"validity\":7}";
    static final String INIT = "{\"code\":1000,\"gameName\":\"G\",\"validity\":7}";
    /**
     * Fragment tags of the policy and tip dialogs, looked up through shown.
     */
    static final String POLICY = "com.fcm.sdk:login.policy", TIP = "com.hykb.sdk:anti.tip";
    /**
     * Static so that one server and one data file serve every test, since JUnit makes a new
     * instance for each test.
     */
    static FcmServer server;
    static File dataFile;

    /**
     * Init callback codes in arrival order, checked by membership and, in the maintenance test, as
     * the whole list.
     */
    final List<Integer> codes = new CopyOnWriteArrayList<>();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Only the first setUp starts the server; the property is set before any SDK class builds
        // its static login URL.
        if (server == null) {
            dataFile = File.createTempFile("fcm", ".json");
            server = FcmServer.start(dataFile.getPath());
            System.setProperty("fcm.server.url", server.baseUrl());
        }
        // Every test starts from the default data: a status 1 switch, init code 1000 and an
        // authenticated device.
        data(SWITCH, INIT, true);
        // dev-a is the device key in the data file, so login resolves to account u1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-a");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UnionFcmSDK.releaseSDK();
        LoginManager.InstanceHolder.INSTANCE.policyDialog = null;
        server.requests().clear();
    }

    void data(String loginSwitch, String init, boolean authenticated) throws Exception {
        // One game g1 with its switch and init replies, device dev-a mapped to account u1 with the
        // authenticated flag, and u1's play settings. The retry test rewrites this mid-test, and
        // the next request sees the change.
        String json = "{\"games\":{\"g1\":{\"loginSwitch\":" + loginSwitch + ",\"init\":" + init + ",\"holiday\":[],\"rest\":[]}},"
                + "\"devices\":{\"dev-a\":{\"userId\":\"u1\",\"nick\":\"n1\",\"token\":\"t1\",\"type\":1,\"age\":20,\"authenticated\":" + authenticated + "}},"
                + "\"users\":{\"u1\":{\"allowance\":36000,\"interval\":60,\"pop_config\":[],\"countdown\":[],\"limit_config\":[]}}}";
        Files.write(dataFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    void start() {
        UnionFcmParam param = new UnionFcmParam.Builder().setContact("qq 1").setGameId("g1").setOrientation(1).build();
        // g1 matches the data file; every code the init callback gets is recorded.
        UnionFcmSDK.initSDK(activity, param, (code, message) -> codes.add(code));
    }

    /** A login record as a first login that many seconds ago leaves it. */
    void record(long ageSeconds) {
        // Same format AccountManager writes: the first login time in seconds and the pipe-joined
        // fields. record(3600) puts the first login an hour back, record(-3600) an hour ahead.
        activity.getSharedPreferences("hykb_union_fcm", Context.MODE_PRIVATE).edit()
                .putLong("timestamp", System.currentTimeMillis() / 1000 - ageSeconds)
                .putString("login_info", "u1|n1|t1|1|20").commit();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each round so work posted
        // with ThreadUtils.runOnMainThread gets to run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                // A last idle runs anything posted by the step that made the condition true.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("timed out");
    }

    /** Waits until the server saw the path, then lets its reply reach the main thread. */
    void waitForRequest(String path) throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ExecutorUtils.EXECUTOR;
        // The path in the log only means the request arrived. Waiting until no pool thread is
        // active lets the reply handler finish, and waitFor's idle then delivers its posted
        // result.
        waitFor(() -> server.requests().contains(path) && executor.getActiveCount() == 0);
    }

    DialogFragment shown(String tag) {
        // Null when no fragment with the tag is added, so tests also use it to assert absence.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the action with System.exit turned into a SecurityException, which it must throw. */
    static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed, so installing and removing this manager keep working; only
        // checkExit throws, which turns System.exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // exit fails the test.
            fail("no exit");
        } catch (SecurityException expected) {
            // the game ends here
        } finally {
            // Restored even after a failure, so later tests run without it.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void hostStartShowsPolicyDialogThenAuthenticatedDeviceLogsIn() throws Exception {
        // Host-channel path: game id, contact and orientation go in as host SDK params, and
        // creating the channel user starts the SDK.
        Properties params = new Properties();
        params.setProperty("M3839_GAME_ID", "g1");
        params.setProperty("M3839_CONTACT", "qq 1");
        params.setProperty("M3839_ORIENTATION", "portrait");
        WelretiaSDK.getInstance().setSDKParams(new SDKParams(params));
        List<String> received = WelretiaSDK.getInstance().received;
        // Seconds, the unit of the stored first login time checked below.
        long before = System.currentTimeMillis() / 1000;
        new M3839User(activity);
        waitFor(() -> shown(POLICY) != null);
        assertTrue(received.contains("host: onChannelInitialized"));
        PolicyDialog policy = (PolicyDialog) shown(POLICY);
        assertEquals("policy text", policy.contentView.getText().toString());

        policy.knowButton.performClick();
        waitFor(() -> received.contains("host: onChannelLogin uid=u1 nick=n1 token=t1"));
        assertNull(shown(POLICY));
        assertEquals("u1|n1|t1|1|20", ViewUtils.getLoginInfo(activity));
        long first = ViewUtils.getFirstLoginTime(activity);
        assertTrue(first >= before && first <= System.currentTimeMillis() / 1000);
        assertTrue(server.requests().containsAll(List.of("game/init/loginSwitch", "game/init", "game/login")));
    }

    @Test
    public void unauthenticatedDeviceKeepsPolicyDialogAndItsButtonRetries() throws Exception {
        // With the device unauthenticated the login reply is a failure, so the policy dialog
        // stays, no code is reported and no user is set.
        data(SWITCH, INIT, false);
        start();
        waitFor(() -> shown(POLICY) != null);
        PolicyDialog policy = (PolicyDialog) shown(POLICY);
        policy.knowButton.performClick();
        waitForRequest("game/login");
        assertTrue(codes.isEmpty());
        assertTrue(policy.isAdded());
        assertNull(UnionFcmSDK.getUser());

        // Once the server authenticates the device, the same button retries and the login reports
        // 100.
        data(SWITCH, INIT, true);
        policy.knowButton.performClick();
        waitFor(() -> codes.contains(100));
        assertEquals("u1", UnionFcmSDK.getUser().getUserId());
    }

    @Test
    public void switchErrorsShowTheirDialogs() throws Exception {
        // Switch code 1101 shows the config error dialog, whose negative button exits.
        data("{\"code\":1101}", INIT, true);
        start();
        waitFor(() -> shown("com.fcm.sdk:config.error") != null);
        ConfigErrorDialog error = (ConfigErrorDialog) shown("com.fcm.sdk:config.error");
        expectExit(() -> error.negativeButton.performClick());

        // A fresh activity for the second case; code 1005 shows the tip dialog instead of the
        // policy dialog and reports no code.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        data("{\"code\":1005}", INIT, true);
        start();
        waitFor(() -> shown(TIP) != null);
        assertNull(shown(POLICY));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void otherSwitchStatusEntersTeenMode() throws Exception {
        // Cleared first, so the wait below sees the status 0 switch turn it on.
        LoginManager.InstanceHolder.INSTANCE.loginRequired = false;
        data("{\"status\":0,\"content\":\"teen hint\"}", INIT, true);
        start();
        waitFor(() -> LoginManager.InstanceHolder.INSTANCE.loginRequired);
        // Status 0 opens the teen-mode dialog activity and never requests game/init.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HykbFcmDialogActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(server.requests().contains("game/init"));
    }

    @Test
    public void secondStartInsideValidityLogsInWithoutPolicyDialog() throws Exception {
        // A first login an hour ago is inside the window, so login runs without the policy dialog.
        record(3600);
        start();
        waitFor(() -> codes.contains(100));
        assertNull(shown(POLICY));
        assertEquals("u1", UnionFcmSDK.getUser().getUserId());
    }

    @Test
    public void maintenanceShowsLinkedTextAndItsButtonExits() throws Exception {
        record(3600);
        // Init code 1102 carries HTML maintenance content with one link.
        data(SWITCH, "{\"code\":1102,\"maintenanceContent\":\"<p>Closed. <a href=\\\"https://example.com/m\\\">News</a></p>\"}", true);
        start();
        waitFor(() -> shown("com.hykb.sdk:initial.maintenance") != null);
        MaintenanceDialogFragment dialog = (MaintenanceDialogFragment) shown("com.hykb.sdk:initial.maintenance");
        TextView content = dialog.contentView;
        Spanned text = (Spanned) content.getText();
        assertEquals("Closed. News", text.toString());
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals(1, text.getSpans(0, text.length(), LinkColorSpan.class).length);

        // a tap on the link opens it
        content.measure(0, 0);
        // Measuring and laying out give the TextView a Layout, without which findLink finds
        // nothing.
        content.layout(0, 0, 600, 200);
        // One character into the link and two pixels below the top padding, so the point falls on
        // the link in the first line.
        float x = content.getLayout().getPrimaryHorizontal(text.getSpanStart(link) + 1) + content.getTotalPaddingLeft();
        float y = content.getTotalPaddingTop() + 2;
        content.getMovementMethod().onTouchEvent(content, (android.text.Spannable) content.getText(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The opened link shows up as the application's next started activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/m", opened.getDataString());

        expectExit(() -> dialog.confirmButton.performClick());
        assertEquals(List.of(2005), codes);
    }

    @Test
    public void offlineStartShowsTipAndReports1009() throws Exception {
        record(3600);
        // No active network on the activity's or the application's service, whichever context the
        // SDK checks.
        for (Context c : new Context[]{activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        start();
        // An offline start reports 1009 and shows the tip without asking the server for game/init.
        waitFor(() -> codes.contains(1009));
        assertNotNull(shown(TIP));
        assertFalse(server.requests().contains("game/init"));
    }

    @Test
    public void releaseClearsUserAndInitState() throws Exception {
        record(3600);
        start();
        waitFor(() -> codes.contains(100));
        UnionFcmSDK.releaseSDK();
        assertNull(UnionFcmSDK.getUser());
        assertFalse(InitManager.InstanceHolder.INSTANCE.initialized.get());
    }

    @Test
    public void setDebugSwitchesBothLogs() {
        UnionFcmSDK.setDebug(true);
        assertTrue(Logger.debugEnabled && HolidayLogger.enabled);
        UnionFcmSDK.setDebug(false);
        assertFalse(Logger.debugEnabled || HolidayLogger.enabled);
    }

    @Test
    public void policyDialogOutsideValidityWindowOrForMarkedAccount() throws Exception {
        // first login exactly 7 days ago: the window is over and the record is cleared
        record(7 * 24 * 3600);
        start();
        waitFor(() -> shown(POLICY) != null);
        assertEquals("", ViewUtils.getLoginInfo(activity));

        // a first login time in the future does not count
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        record(-3600);
        start();
        waitFor(() -> shown(POLICY) != null);

        // an account marked 3 needs the policy dialog even inside the window
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        record(3600);
        activity.getSharedPreferences("hykb_union_fcm", Context.MODE_PRIVATE).edit().putInt("u1", 3).commit();
        start();
        waitFor(() -> shown(POLICY) != null);
        // The policy path asks for no game/init before acceptance and reports no code.
        assertFalse(server.requests().contains("game/init"));
        assertTrue(codes.isEmpty());
    }
}
