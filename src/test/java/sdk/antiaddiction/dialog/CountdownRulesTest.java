/*
 * Robolectric tests for the singleton CountdownTimer and for parsing and applying a pop-up reply.
 * setUp stops the timer, clears its configs and elapsed count, and installs a FirstDialogManager
 * subclass that records each report, popup and network loss as a string. run() sets the interval
 * and the remaining seconds with the reminder configs, starts the timer with a total, then drains
 * and advances the main looper by the given number of seconds. The last test parses a JSON reply,
 * round-trips a config through a Parcel, and applies the reply twice to the timer.
 */
package sdk.antiaddiction.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorverex.model.DorveRexBean;
import dorverex.model.PopResponse;
import sdk.core.SdkConfig;

/** CountdownTask's rules with a recording session, and the parsing and applying of a reply. */
@RunWith(RobolectricTestRunner.class)
public class CountdownRulesTest {
    /**
     * The same instance is shared across tests, so setUp resets the state it keeps.
     */
    CountdownTimer timer = CountdownTimer.getInstance();
    List<String> events = new ArrayList<>();
    /**
     * Keeps the real applyConfig and overrides only the three callbacks, recording them in call
     * order.
     */
    FirstDialogManager session = new FirstDialogManager() {
        @Override
        public void onElapsed(int seconds) {
            events.add("report " + seconds);
        }

        @Override
        public void showPopup(DorveRexBean config) {
            events.add("popup " + config.moment);
        }

        @Override
        public void onNetworkLost() {
            events.add("lost");
        }
    };

    @Before
    public void setUp() {
        SdkConfig.appContext = RuntimeEnvironment.getApplication();
        timer.stop();
        timer.configs.clear();
        timer.elapsedSeconds = 0;
        timer.listener = session;
    }

    static DorveRexBean at(int moment) {
        DorveRexBean bean = new DorveRexBean();
        bean.moment = moment;
        return bean;
    }

    /**
     * The first idle runs work that is due at once; idleFor then advances the looper clock by
     * `seconds`.
     */
    void run(int interval, int total, int remaining, List<DorveRexBean> configs, int seconds) {
        timer.setInterval(interval);
        timer.setRemaining(remaining, configs);
        timer.start(total);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void remindersAtTheirMomentsAndAReportEachPeriod() {
        // Ticks 1..7: remaining 9..3, elapsed 1..7.
        run(4, 4, 10, Arrays.asList(at(8), at(5)), 6);
        // Tick 2 leaves 8 seconds (popup 8), tick 4 reaches elapsed 4, which equals the interval
        // (report 4), and tick 5 leaves 5 (popup 5).
        assertEquals(Arrays.asList("popup 8", "report 4", "popup 5"), events);
    }

    @Test
    public void zeroEndsTheCountdownWithAFinalReport() {
        // Reaching zero after two ticks reports the 2 elapsed seconds before the 60-second
        // interval is due, and the timer stops.
        run(60, 60, 2, null, 5);
        assertEquals(Arrays.asList("report 2"), events);
        assertFalse(timer.running);
    }

    @Test
    public void retryModeKeepsTickingPastZero() {
        // With remaining 1 and total 3, reports come every 3 seconds, not every 200-second
        // interval, and the timer keeps running after zero.
        run(200, 3, 1, null, 5);
        assertEquals(Arrays.asList("report 3", "report 6"), events);
        assertTrue(timer.running);
    }

    @Test
    public void networkLossStopsTheTicks() {
        // With no active network the first tick reports the loss, and no reports or popups follow.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        run(60, 60, 100, null, 5);
        assertEquals(Arrays.asList("lost"), events);
    }

    @Test
    public void replyParsedAndAppliedWithoutAppending() throws Exception {
        JSONObject data = new JSONObject("{\"time_remaining\":50,\"pop_config\":[{\"type\":1,"
                + "\"link\":{\"name\":\"详情\",\"url_info\":{\"url\":\"http://x\"}},\"buttons\":[{\"name\":\"b\",\"func\":\"exit_game\"}],"
                + "\"switch_account_button\":{\"show\":true,\"func\":\"exit_popup\"}}],"
                + "\"countdown\":[{\"moment\":5},{\"moment\":30,\"close_button\":{\"show\":true,\"func\":\"f\"}}]}");
        PopResponse reply = new PopResponse();
        reply.parseFromJson(data);
        DorveRexBean pop = reply.popConfigs.get(0);
        assertEquals("http://x", pop.link.url);
        // A button without a url key gets "".
        assertEquals("", pop.buttonBeans.get(0).url);
        // switch_account_button is parsed into closeButtonBean.
        assertEquals("exit_popup", pop.closeButtonBean.func);
        assertEquals("f", reply.countdowns.get(1).closeButtonBean.func);
        // The dialog's arguments carry the configs as parcelables.
        Parcel parcel = Parcel.obtain();
        pop.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at what was written.
        parcel.setDataPosition(0);
        DorveRexBean copy = DorveRexBean.CREATOR.createFromParcel(parcel);
        assertEquals("详情", copy.link.title);
        assertEquals("exit_game", copy.buttonBeans.get(0).func);
        assertTrue(copy.closeButtonBean.show);

        session.applyConfig(reply, data.has("interval"));
        // Applying the same reply twice leaves two configs, so they are replaced rather than
        // appended. They are ordered by moment, highest first, the remaining seconds come from
        // time_remaining, and with no "interval" key the interval reads 60.
        session.applyConfig(reply, data.has("interval"));
        assertEquals(60, timer.interval);
        assertEquals(50, timer.remainingSeconds);
        assertEquals(Arrays.asList(30, 5), Arrays.asList(timer.configs.get(0).moment, timer.configs.get(1).moment));
        assertEquals(2, timer.configs.size());
    }
}
