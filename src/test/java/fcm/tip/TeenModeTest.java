/*
 * Robolectric tests for the teen-mode flow entered through HolidayManager.show, covering the
 * prompt, the end screen, the countdown reminders and the stored play dates. setNow fakes the
 * current local time by replacing the JVM default time zone, and tearDown restores the zone and
 * stops the server. startServer serves a JSON file of holiday dates through FcmServer and points
 * the SDK at it through a system property. The login listener appends "code message" strings to
 * `results`. waitForStart and open drain the main looper until the expected activity intent
 * appears, then build that activity so its views can be clicked.
 */
package fcm.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.ui.HykbFcmDialogActivity;
import com.m3839.fcm.sdk.internal.ui.HykbFcmEndActivity;
import com.m3839.union.fcm.login.LoginFlowCallback;
import com.m3839.union.fcm.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.HolidayConfig;
import app.sdk.ui.DialogBuilder;
import app.sdk.HolidayManager;
import app.sdk.core.HolidayDbHelper;
import app.sdk.util.HolidayUtils;
import fcm.server.FcmServer;
import sdk.core.SdkConfig;

/**
 * Teen mode as the login flow enters it (HolidayManager.show), with "now" placed through the
 * default time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    /**
     * This is the zone in force before any setNow call; tearDown puts it back, because setNow
     * replaces the process-wide default.
     */
    final TimeZone zone = TimeZone.getDefault();
    /**
     * A thread-safe list, which keeps reads consistent if the listener is called off the test
     * thread.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Stays null in tests that start no server, which is why tearDown checks it.
     */
    FcmServer server;
    ActivityController<Activity> game;
    Activity activity;
    /**
     * The shared tip manager singleton, whose badge and tip dialogs the tests inspect.
     */
    FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        SdkConfig.gameId = "1001";
        // Records each login callback, for example "1002 open fcm".
        LoginManager.InstanceHolder.INSTANCE.listener = (code, message) -> results.add(code + " " + message);
    }

    @After
    public void tearDown() {
        // Releases the singleton first, so the next test's show() starts from scratch.
        HolidayManager.SingletonHolder.INSTANCE.release();
        TimeZone.setDefault(zone);
        if (server != null) {
            server.stop();
        }
    }

    /** Moves "now" to the given local time on the day of this week nearest to today. */
    static void setNow(int dayOfWeek, String time) {
        // The clock itself is never changed; only the zone offset moves the local wall time.
        long now = System.currentTimeMillis();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(now);
        // Picks the matching weekday within three days either way (shift is -3..3). For example,
        // from Saturday (7) to Sunday (1): (1 - 7 + 10) % 7 - 3 = 1, one day ahead; from Monday
        // (2) to Wednesday (4): 5 - 3 = 2.
        int shift = (dayOfWeek - utc.get(Calendar.DAY_OF_WEEK) + 10) % 7 - 3;
        utc.add(Calendar.DAY_OF_MONTH, shift);
        utc.set(Calendar.HOUR_OF_DAY, 0);
        utc.set(Calendar.MINUTE, 0);
        utc.set(Calendar.SECOND, 0);
        // Midnight UTC of that day plus 500 ms, which puts the local time half a second into the
        // named second.
        utc.set(Calendar.MILLISECOND, 500);
        // Adds the time of day, converted by TimeRules into seconds and then into milliseconds.
        long target = utc.getTimeInMillis() + TimeRules.InstanceHolder.instance.toSeconds(time) * 1000L;
        // Local time is UTC plus the raw offset, so now + (target - now) reads as the target's UTC
        // fields. The offset stays within about five days, which fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (target - now), "test"));
    }

    static String today() {
        // Formats in the default zone, so after setNow it gives the faked date; it must be called
        // after setNow to match what the SDK sees.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    void startServer(String holidays) throws Exception {
        File data = File.createTempFile("fcm", ".json");
        // `holidays` is spliced into a JSON array unquoted, so callers pass quoted dates; "" gives
        // an empty holiday list. The rest dates are always empty.
        Files.write(data.toPath(), ("{\"games\":{\"1001\":{\"holiday\":[" + holidays + "],\"rest\":[]}}}").getBytes(StandardCharsets.UTF_8));
        server = FcmServer.start(data.getPath());
        System.setProperty("fcm.server.url", server.baseUrl());
    }

    HolidayConfig config(String password) {
        // Orientation 1, a contact and a hint are fixed; only the password varies between tests.
        return new HolidayConfig.Builder().setOrientation(1).setPassword(password).setContact("QQ 3839").setHint("hint text").build();
    }

    /** Runs the main looper until the next started activity is of the given class. */
    static Intent waitForStart(Class<?> type) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps. getNextStartedActivity removes each intent it
        // returns, so intents for other classes are dropped along the way.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("not started: " + type);
    }

    static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, waitForStart(type)).setup().get();
    }

    static String text(Activity activity, String id) {
        // Looks up the view id by resource name in the activity's own package at runtime.
        return ((TextView) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).getText().toString();
    }

    static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    static String windowText(DialogBuilder builder, String id) {
        return ((TextView) builder.findView(builder.context.getResources().getIdentifier(id, "id", builder.context.getPackageName()))).getText().toString();
    }

    /**
     * Dates fetched and stored, prompt shown, enter inside the window (a listed holiday) -> 1002
     * and the badge, whose click shows the remaining time.
     */
    @Test
    public void enterInsideWindowShowsBadgeAndTip() throws Exception {
        // Wednesday is not a weekend play day; it counts here only because today is served as a
        // holiday.
        setNow(Calendar.WEDNESDAY, "20:30:30");
        startServer("\"" + today() + "\"");
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));

        HykbFcmDialogActivity prompt = open(HykbFcmDialogActivity.class);
        // Exactly one request reached the server.
        assertEquals(Arrays.asList("game/holiday"), server.requests());
        try (SQLiteDatabase db = new HolidayDbHelper(activity).getReadableDatabase();
             Cursor cursor = db.rawQuery("select holiday from fcm_holiday_info", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(today(), cursor.getString(0));
        }
        assertFalse(HolidayUtils.needRequestHoliday(activity));
        assertEquals("hint text", text(prompt, "tv_hint"));

        click(prompt, "btn_enter");
        // Entering reports 1002 once and starts no further activity.
        assertEquals(Arrays.asList("1002 open fcm"), results);
        assertTrue(prompt.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // back on the game activity: the badge shows; its click shows the remaining time
        game.pause().resume();
        assertTrue(manager.fcmDialog.showing);
        assertEquals(FcmConstants.STR_FCM_TITLE, windowText(manager.fcmDialog, "tv_title"));
        manager.fcmDialog.contentView.performClick();
        assertTrue(manager.tipDialog.showing);
        // From 20:30:30 there are 29 min 30 s left before 21:00, and the tip shows 29, so the
        // minutes are rounded down.
        assertEquals(String.format(FcmConstants.STR_REMAINING_MINUTES, 29), windowText(manager.tipDialog, "tv_tip"));
    }

    /** A failed date request still shows the prompt; leaving it asks the game to exit (2005). */
    @Test
    public void failedRequestStillPromptsAndLeaveExits() throws Exception {
        // Port 1 on localhost is expected to refuse the connection, so the date request fails.
        System.setProperty("fcm.server.url", "http://127.0.0.1:1/");
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));

        HykbFcmDialogActivity prompt = open(HykbFcmDialogActivity.class);
        // Nothing was stored, so the dates still count as needing a request.
        assertTrue(HolidayUtils.needRequestHoliday(activity));
        click(prompt, "btn_exit");
        assertEquals(Arrays.asList("2005 Exit Game"), results);
        assertTrue(prompt.isFinishing());
    }

    /** Entering outside the window shows the end screen with the rules; its button exits. */
    @Test
    public void enterOutsideWindowShowsEndScreen() throws Exception {
        // 21:00:00 is the excluded end of the window, so Saturday at that time is outside it.
        setNow(Calendar.SATURDAY, "21:00:00");
        startServer("");
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        click(open(HykbFcmDialogActivity.class), "btn_enter");

        HykbFcmEndActivity end = open(HykbFcmEndActivity.class);
        assertTrue(text(end, "tv_content").startsWith("\u6839\u636e\u9752\u5c11\u5e74\u6a21\u5f0f\u89c4\u5219"));
        assertEquals(View.GONE, end.findViewById(end.getResources().getIdentifier("tv_tip", "id", end.getPackageName())).getVisibility());
        click(end, "btn_exit");
        // Results accumulate across the flow: 1002 from entering, then 2005 from the end screen's
        // exit button.
        assertEquals(Arrays.asList("1002 open fcm", "2005 Exit Game"), results);
    }

    /**
     * The countdown reminds at 15 minutes before the end, then brings the end screen when the
     * window closes; only the game's guardian password closes teen mode.
     */
    @Test
    public void countdownRemindsThenEndScreenTakesPassword() throws Exception {
        setNow(Calendar.FRIDAY, "20:40:00");
        startServer("");
        // The guardian password "1234" is configured here and checked on the end screen below.
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config("1234"), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        click(open(HykbFcmDialogActivity.class), "btn_enter");

        // At 20:45:10 there are 14 min 50 s left, past the 15-minute mark. Idling 30 seconds lets
        // the countdown's delayed work run, and the reminder shows 14.
        setNow(Calendar.FRIDAY, "20:45:10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(manager.tipDialog.showing);
        assertEquals(String.format(FcmConstants.STR_REMAINING_MINUTES, 14), windowText(manager.tipDialog, "tv_tip"));

        // At 21:00:05 the window has closed; the next tick opens the end screen with the time-over
        // text.
        setNow(Calendar.FRIDAY, "21:00:05");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        HykbFcmEndActivity end = open(HykbFcmEndActivity.class);
        assertEquals(FcmConstants.STR_PLAY_TIME_OVER, text(end, "tv_content"));

        click(end, "tv_tip");
        ((TextView) end.findViewById(end.getResources().getIdentifier("et_password", "id", end.getPackageName()))).setText("3839");
        click(end, "btn_confirm");
        // A wrong password shows the error and the screen stays open.
        assertEquals(FcmConstants.STR_PASSWORD_ERROR, text(end, "tv_error"));
        assertFalse(end.isFinishing());

        ((TextView) end.findViewById(end.getResources().getIdentifier("et_password", "id", end.getPackageName()))).setText("1234");
        click(end, "btn_confirm");
        assertTrue(end.isFinishing());
        assertFalse(manager.isFcmOpen());
        // The correct password finishes the screen and closes teen mode without adding any further
        // result.
        assertEquals(Arrays.asList("1002 open fcm"), results);
    }

    /** A reminder that falls due while the game is in the background is skipped; the next one shows. */
    @Test
    public void backgroundSkipsReminderUntilResumed() throws Exception {
        setNow(Calendar.FRIDAY, "20:40:00");
        startServer("");
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        click(open(HykbFcmDialogActivity.class), "btn_enter");

        // Pausing and stopping puts the game in the background before the 20:45:10 reminder falls
        // due.
        game.pause().stop();
        setNow(Calendar.FRIDAY, "20:45:10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The skipped reminder never created a tip dialog.
        assertNull(manager.tipDialog);

        game.restart().resume();
        setNow(Calendar.FRIDAY, "20:50:10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(manager.tipDialog.showing);
        // At 20:50:10 there are 9 min 50 s left, so the reminder shown after resuming reads 9.
        assertEquals(String.format(FcmConstants.STR_REMAINING_MINUTES, 9), windowText(manager.tipDialog, "tv_tip"));
    }

    /** A second start on the same day makes no request and applies the dates that the first stored. */
    @Test
    public void secondStartSameDayAppliesStoredDates() throws Exception {
        // No setNow call here, so the real date is used for both the server data and today().
        startServer("\"" + today() + "\"");
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        waitForStart(HykbFcmDialogActivity.class);
        HolidayManager.SingletonHolder.INSTANCE.release();
        // Wipes the in-memory dates, so the assertion below proves that the second show() reloaded
        // them from storage.
        TipDataManager.InstanceHolder.INSTANCE.setData(null, null, null, null);

        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        // Still only the first request; the second show() fetched nothing.
        assertEquals(Arrays.asList("game/holiday"), server.requests());
        assertEquals(Arrays.asList(today()), TipDataManager.InstanceHolder.INSTANCE.holidayDates);
    }

    /** Dates that cannot be stored, as the database does not open, are still applied. */
    @Test
    public void unopenableStoreStillAppliesFetchedDates() throws Exception {
        startServer("\"" + today() + "\"");
        // Creates a directory where the database file belongs, so opening the database fails.
        assertTrue(activity.getDatabasePath(HolidayDbHelper.DB_NAME).mkdirs());
        TipDataManager.InstanceHolder.INSTANCE.setData(null, null, null, null);
        HolidayManager.SingletonHolder.INSTANCE.show(activity, config(null), new LoginFlowCallback(LoginManager.InstanceHolder.INSTANCE));
        waitForStart(HykbFcmDialogActivity.class);
        assertEquals(Arrays.asList(today()), TipDataManager.InstanceHolder.INSTANCE.holidayDates);
    }

    /** Play days (Fri-Sun, listed holiday and rest dates) and the [20:00, 21:00) window. */
    @Test
    public void playDaysAndWindowEdges() {
        TimeRules rules = TimeRules.InstanceHolder.instance;
        TipDataManager data = TipDataManager.InstanceHolder.INSTANCE;
        data.setData(null, null, null, null);
        // The window is half-open: 20:00:00 gives 3600 seconds remaining and 20:59:59 gives 1,
        // while 19:59:59 and 21:00:00 are both outside.
        setNow(Calendar.SUNDAY, "20:00:00");
        assertTrue(rules.canPlay());
        assertEquals(3600, rules.getRemainingSeconds());
        setNow(Calendar.SUNDAY, "20:59:59");
        assertTrue(rules.canPlay());
        assertEquals(1, rules.getRemainingSeconds());
        setNow(Calendar.SUNDAY, "19:59:59");
        assertFalse(rules.canPlay());
        setNow(Calendar.SUNDAY, "21:00:00");
        assertFalse(rules.canPlay());

        // Thursday is not a play day until today appears in the first list (holidays) or the
        // second (rest dates).
        setNow(Calendar.THURSDAY, "20:30:00");
        assertFalse(rules.canPlay());
        data.setData(Arrays.asList(today()), null, null, null);
        assertTrue(rules.canPlay());
        data.setData(null, Arrays.asList(today()), null, null);
        assertTrue(rules.canPlay());
    }
}
