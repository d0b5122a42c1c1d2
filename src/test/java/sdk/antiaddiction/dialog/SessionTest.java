/*
 * Robolectric tests that drive the FirstDialogManager singleton through login sessions against a
 * local FcmServer, which serves users from a temporary JSON file. Each test starts a session for
 * user ua or ub, then clicks dialog buttons, advances simulated time or cuts the network.
 * Afterwards it checks the dialogs, the notice text, the login codes and the requests the server
 * logged. The server and its file are static and last across tests, so setUp rewrites the file and
 * resets the singletons' fields before each test. Server replies arrive off the main thread, so
 * each check waits in await, which keeps draining the main looper.
 */
package sdk.antiaddiction.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.m3839.union.fcm.login.LoginFlowListener;
import com.m3839.union.fcm.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import do2.if2.if2.initial.InitManager;
import dorverex.model.PopResponse;
import fcm.server.FcmServer;
import sdk.core.AntiAddictLogger;
import sdk.core.SdkConfig;
import sdk.core.fcm.account.model.UserInfo;

/** The session as the account login starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Popup used by both users: type 1 with buttons bound to exit_game and wssfxx, plus a shown
     * switch-account button bound to exit_popup.
     */
    static final String POP = "{\"type\":1,\"content\":\"防沉迷提示\",\"buttons\":[{\"name\":\"退出\",\"func\":\"exit_game\"},"
            + "{\"name\":\"实名\",\"func\":\"wssfxx\"}],\"switch_account_button\":{\"show\":true,\"name\":\"关闭\",\"func\":\"exit_popup\"}}";
    /**
     * Started once for the whole run. Its request log therefore keeps every earlier test's
     * requests, so the tests compare request counts against a baseline taken first.
     */
    static FcmServer server;
    static File data;
    Activity activity;
    FirstDialogManager manager = FirstDialogManager.Holder.INSTANCE;
    /**
     * Login codes reported through the LoginManager listener. A fresh list per test instance, so
     * each test sees only its own codes.
     */
    List<Integer> codes = new ArrayList<>();

    /**
     * Devices da and db map to users ua and ub with the same adult, authenticated profile. Only
     * ua's allowance varies; ub always gets 600 with interval 60, and its second popup, of type 2,
     * is the one exit_popup leads to.
     */
    static void writeData(int allowanceA) throws Exception {
        String device = "{\"userId\":\"%s\",\"nick\":\"n\",\"token\":\"t\",\"type\":1,\"age\":20,\"authenticated\":true}";
        String json = "{\"devices\":{\"da\":" + String.format(device, "ua") + ",\"db\":" + String.format(device, "ub") + "},"
                + "\"users\":{\"ua\":{\"allowance\":" + allowanceA + ",\"interval\":3,\"pop_config\":[" + POP + "],"
                + "\"countdown\":[{\"type\":2,\"moment\":98,\"content\":\"还剩98秒\"}],"
                + "\"limit_config\":[{\"type\":1,\"content\":\"时长已用完\",\"buttons\":[{\"name\":\"退出\",\"func\":\"exit_game\"}]}]},"
                + "\"ub\":{\"allowance\":600,\"interval\":60,\"pop_config\":[" + POP + ",{\"type\":2,\"content\":\"弹窗已关闭\"}]}}}";
        // Each call replaces the whole file. The first test relies on the server picking up a
        // rewrite made in the middle of a session.
        Files.write(data.toPath(), json.getBytes("UTF-8"));
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            data = File.createTempFile("fcm", ".json");
            server = FcmServer.start(data.getPath());
            System.setProperty("fcm.server.url", server.baseUrl());
        }
        // Put back at 100 because configPopupCountdownReminderAndReports lowers ua's allowance to
        // 3.
        writeData(100);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity, "g1", 1);
        SdkConfig.showNetworkTip = 1;
        SdkConfig.showSwitchAccount = 1;
        // The manager and the timer are singletons shared by all tests, so dialogs, report and
        // countdown state left by the previous test are cleared here.
        manager.noticeDialog = null;
        manager.tipDialog = null;
        manager.reset();
        manager.reportedSeconds = 0;
        CountdownTimer.getInstance().elapsedSeconds = 0;
        LoginManager.InstanceHolder.INSTANCE.listener = (code, msg) -> codes.add(code);
        InitManager.InstanceHolder.INSTANCE.callback = new LoginFlowListener(LoginManager.InstanceHolder.INSTANCE);
    }

    /**
     * Tries up to 300 rounds of 20 ms of real time (about 6 s). Each round runs the main-thread
     * tasks that background replies have posted. The final assert turns a timeout into a failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances Robolectric's simulated clock, running main-looper tasks that fall due within that
     * many seconds.
     */
    static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    AntiDialogFragment startSession(String userId) throws InterruptedException {
        manager.start(activity, new UserInfo(userId, "n", "t", 1, 20));
        await(() -> antiDialog() != null && antiDialog().isVisible());
        return antiDialog();
    }

    AntiDialogFragment antiDialog() {
        return (AntiDialogFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:anti.dialog");
    }

    /**
     * Gives an empty string while no notice is showing, so contains checks simply stay false until
     * one appears.
     */
    String noticeText() {
        return manager.noticeDialog != null && manager.noticeDialog.isShowing()
                ? ((TextView) manager.noticeDialog.getView("tv_notice_content")).getText().toString() : "";
    }

    @Test
    public void configPopupCountdownReminderAndReports() throws Exception {
        assertEquals("防沉迷提示", startSession("ua").publicPolicyView.getText().toString());
        tick(1);
        await(() -> noticeText().contains("还剩98秒"));
        // The server now counts the day as used up: the report at 3 s brings remaining 0 and the limit popup.
        writeData(3);
        tick(1);
        // remainingSeconds reaching 0 shows the reply to the report has been applied. Only then is
        // the dialog expected to switch to the limit_config text.
        await(() -> server.requests().contains("anti/report") && CountdownTimer.getInstance().remainingSeconds == 0);
        await(() -> antiDialog().publicPolicyView.getText().toString().equals("时长已用完"));
    }

    @Test
    public void twoRepliesWithPopupsBackToBackLeaveOne() throws Exception {
        // No session is started here, so the activity is set by hand before popups are applied.
        PopResponse response = new PopResponse();
        response.parseFromJson(new JSONObject("{\"pop_config\":[" + POP + "]}"));
        manager.activity = activity;
        manager.applyReport(response);
        // Both replies are applied before the looper runs. Both show requests are therefore
        // pending at once, and only one AntiDialogFragment may come of them.
        manager.applyReport(response);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            shown += fragment instanceof AntiDialogFragment ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void exitPopupShowsNoticeAnd2008() throws Exception {
        // The switch-account button is bound to exit_popup. It leads to ub's type-2 popup text as
        // a notice and exactly one code, 2008.
        startSession("ub").switchAccountView.performClick();
        await(() -> noticeText().contains("弹窗已关闭"));
        assertEquals(Collections.singletonList(2008), codes);
    }

    @Test
    public void wssfxxShowsInstallGuideOrOpensRealName() throws Exception {
        AntiDialogFragment dialog = startSession("ub");
        tick(2);
        // The package is not installed yet, so the wssfxx button only shows a notice mentioning
        // installation.
        dialog.positiveButton.performClick();
        await(() -> noticeText().contains("安装"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.xmcy.hykb";
        // Version code 237 is the one installed for the second click, which must then start an
        // activity in that package for a result.
        info.setLongVersionCode(237);
        shadowOf(activity.getPackageManager()).installPackage(info);
        tick(2);
        dialog.positiveButton.performClick();
        assertEquals("com.xmcy.hykb", shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getPackageName());
    }

    @Test
    public void exitGameEndsWith2005() throws Exception {
        AntiDialogFragment dialog = startSession("ub");
        // Turns System.exit into a SecurityException so the test JVM survives the exit_game
        // button. The empty checkPermission allows everything else, including the
        // setSecurityManager(null) in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.negativeButton.performClick();
            fail("no exit");
        } catch (SecurityException expected) {
            // Code 2005 must already be reported when exit is reached.
            assertEquals(Collections.singletonList(2005), codes);
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void networkLossShowsTipAndRefetchesTwice() throws Exception {
        startSession("ub");
        int configs = Collections.frequency(server.requests(), "anti/config");
        // A null active network makes the device look offline on the next tick.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tick(1);
        await(() -> Collections.frequency(server.requests(), "anti/config") == configs + 2);
        // The further ticks and the real sleep give any third refetch time to appear. The count
        // must stay at baseline plus two, with the tip fragment still visible.
        tick(2);
        Thread.sleep(300);
        tick(2);
        assertEquals(configs + 2, Collections.frequency(server.requests(), "anti/config"));
        assertTrue(((AntiTipDialogFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:anti.tip")).isVisible());
    }

    @Test
    public void failedRequestsReachSdkLogThrottled() throws Exception {
        // Clears the throttle's per-key times so logs from earlier tests cannot suppress this one.
        AntiAddictLogger.lastLogTimes.clear();
        int logs = Collections.frequency(server.requests(), "sdkLog/");
        int configs = Collections.frequency(server.requests(), "anti/config");
        // One after the other: two reports racing past the throttle at once are not what this checks.
        manager.fetchConfig("ua", "wrong", 0L);
        await(() -> Collections.frequency(server.requests(), "sdkLog/") == logs + 1);
        manager.fetchConfig("ua", "wrong", 0L);
        // The second failed fetch is awaited by its config request. The 300 ms sleep then lets any
        // late second log arrive, which the throttle must have dropped.
        await(() -> Collections.frequency(server.requests(), "anti/config") == configs + 2);
        Thread.sleep(300);
        assertEquals(logs + 1, Collections.frequency(server.requests(), "sdkLog/"));
    }
}
