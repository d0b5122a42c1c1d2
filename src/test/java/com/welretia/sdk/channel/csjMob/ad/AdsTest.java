/*
 * Robolectric tests for the CSJ mediation ad jobs (banner, interstitial, rewarded video and
 * destroy) as MobAd runs them. The start helper merges defaults for app id and name with the
 * key/value pairs a test passes, installs them as SDK parameters, clears the host's `received`
 * log, builds a new MobAd and drains the main looper. Each test then asks for ads, drains the
 * looper again and inspects the view tree under android.R.id.content through find(). It also
 * checks the host log through hasEvent(), which matches the prefix of each recorded event line.
 */
package com.welretia.sdk.channel.csjMob.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welretia.channel.m3839.R;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.splash.Utils;
import com.bytedance.msdk.api.TTMediationAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Properties;

/**
 * The ad jobs as the host drives them: each test starts a new activity and MobAd with its own
 * parameters (AdSDK is a singleton, so every test sets all it needs), then checks the screen and
 * what the host received.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Replaced on every start() call, so ad calls always go to the MobAd of the most recently
     * started activity.
     */
    private MobAd mobAd;

    /**
     * keysAndValues must hold key/value pairs, so its length must be even; an odd count makes
     * keysAndValues[i + 1] go out of bounds. A null value removes the key, including one of the
     * two defaults.
     */
    private Activity start(Activity activity, String... keysAndValues) {
        Properties properties = new Properties();
        properties.setProperty("CSJ_GROMORE_AD_APPID", "app-1");
        properties.setProperty("CSJ_GROMORE_AD_APPNAME", "Game");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                properties.remove(keysAndValues[i]);
            } else {
                properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        WelretiaSDK.getInstance().setSDKParams(new SDKParams(properties));
        // Clearing the log here means that hasEvent() and the emptiness check in
        // emptyAdIdsShowNothing see only what happened after this start.
        WelretiaSDK.getInstance().received.clear();
        mobAd = new MobAd(activity);
        // Drains whatever the MobAd construction queued on the main looper before the test asks
        // for any ad.
        idle();
        return activity;
    }

    private Activity start(String... keysAndValues) {
        return start(Robolectric.buildActivity(Activity.class).setup().get(), keysAndValues);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches lines such as "host: event 横幅-展示 {...", so the name must match exactly up to the
     * space before the opening brace.
     */
    private static boolean hasEvent(String name) {
        return WelretiaSDK.getInstance().received.stream()
                .anyMatch(line -> line.startsWith("host: event " + name + " {"));
    }

    private static TextView find(Activity activity, String text) {
        return find((ViewGroup) activity.findViewById(android.R.id.content), text);
    }

    /**
     * Searches depth first and checks each child before its descendants. It returns the first
     * TextView whose text equals the given string exactly, or null if there is none.
     */
    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            TextView found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int gravity(View view) {
        // The cast assumes the view sits in a FrameLayout-style parent; any other kind of layout
        // params throws ClassCastException.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    @Test
    public void initReportsSplashFlagsThreeSecondsLaterAndClearsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The splash flags are written before start(), so they are already stored when MobAd is
        // built.
        Utils.initPreferences(activity);
        Utils.writePreferences("show", true);
        Utils.writePreferences("click", true);

        start(activity, "CSJ_GROMORE_AD_SPLASH", "splash-1");
        // Nothing is reported straight after start(); the report only comes once the looper clock
        // passes three seconds.
        assertFalse(hasEvent("开屏-展示"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(hasEvent("开屏-展示"));
        assertTrue(hasEvent("开屏-点击"));
        assertFalse(Utils.readPreferences("show"));
        assertFalse(Utils.readPreferences("click"));
    }

    @Test
    public void bannerShowsAtBottomOrTopAndReportsShowAndClick() {
        // With the bottom flag set to "true" the banner gets CENTER|BOTTOM gravity. The second
        // start below omits the flag, and the banner then gets CENTER|TOP.
        Activity activity = start("CSJ_GROMORE_AD_BANNER", "banner-1", "CSJ_GROMORE_AD_BANNER_BOTTOM", "true");
        mobAd.bannerAd();
        idle();
        TextView banner = find(activity, "Banner ad");
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, gravity(banner));
        assertTrue(hasEvent("横幅-展示"));
        assertFalse(hasEvent("横幅-点击"));
        banner.performClick();
        idle();
        assertTrue(hasEvent("横幅-点击"));

        // A fresh activity is used, so the first banner cannot be the one find() returns.
        activity = start("CSJ_GROMORE_AD_BANNER", "banner-1");
        mobAd.bannerAd();
        idle();
        assertEquals(Gravity.CENTER | Gravity.TOP, gravity(find(activity, "Banner ad")));
    }

    @Test
    public void nativeBannerShowsAtBottomAndItsCloseButtonRemovesIt() {
        Activity activity = start("CSJ_GROMORE_AD_BANNER", "banner-1", "CSJ_GROMORE_BANNER_IS_NATIVE", "true");
        mobAd.bannerAd();
        idle();
        // The gravity belongs to the parent of the express container, not to the container itself.
        FrameLayout container = activity.findViewById(R.id.iv_listitem_express);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, gravity((View) container.getParent()));
        assertTrue(hasEvent("横幅-展示"));
        find(activity, "Native ad").performClick();
        idle();
        assertTrue(hasEvent("横幅-点击"));

        // The container's second child is the close control, and clicking it removes the native ad
        // view from the tree.
        container.getChildAt(1).performClick();
        assertNull(find(activity, "Native ad"));
    }

    @Test
    public void interstitialShowsFullScreenOrFullVideoOrNativeExpress() {
        // Three configurations: the default gives a full-screen ad whose parent has MATCH_PARENT
        // height, IS_OLD gives a full-screen video, and IS_NATIVE gives a native express ad whose
        // parent is centred.
        Activity activity = start("CSJ_GROMORE_AD_INTERATION", "inter-1");
        mobAd.interstitialAd();
        idle();
        TextView ad = find(activity, "Interstitial ad");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) ad.getParent()).getLayoutParams().height);
        assertTrue(hasEvent("插屏-展示"));
        ad.performClick();
        idle();
        assertTrue(hasEvent("插屏-点击"));
        // The close button removes the ad view, and find() then returns null.
        find(activity, "Close").performClick();
        assertNull(find(activity, "Interstitial ad"));

        activity = start("CSJ_GROMORE_AD_INTERATION", "inter-1", "CSJ_GROMORE_INTERATION_IS_OLD", "true");
        mobAd.interstitialAd();
        idle();
        assertNotNull(find(activity, "Full-screen video ad"));
        assertTrue(hasEvent("插屏-展示"));

        activity = start("CSJ_GROMORE_AD_INTERATION", "inter-1", "CSJ_GROMORE_INTERATION_IS_NATIVE", "true");
        mobAd.interstitialAd();
        idle();
        assertNotNull(find(activity, "Native ad"));
        assertEquals(Gravity.CENTER, gravity((View) activity.findViewById(R.id.iv_listitem_express).getParent()));
        assertTrue(hasEvent("插屏-展示"));
    }

    @Test
    public void rewardedVideoTellsTheHostItIsComplete() {
        Activity activity = start("CSJ_GROMORE_AD_VIDEO", "video-1");
        // A one-element array lets the lambda set the flag, because captured locals must be
        // effectively final.
        boolean[] complete = {false};
        mobAd.rewardedVideoAd(() -> complete[0] = true);
        idle();
        assertNotNull(find(activity, "Rewarded video ad"));
        assertTrue(hasEvent("激励-展示"));
        assertTrue(hasEvent("激励-完整播放"));
        assertTrue(complete[0]);
    }

    @Test
    public void destroyIsLoggedAndActivityDestroyRemovesTheAds() {
        Activity activity = start("CSJ_GROMORE_AD_BANNER", "banner-1", "CSJ_GROMORE_AD_VIDEO", "video-1");
        mobAd.bannerAd();
        mobAd.rewardedVideoAd(() -> { });
        idle();
        // extraDestroyAds only writes the log line; the banner stays on screen until the activity
        // callbacks run below.
        new MobExtraAd(activity).extraDestroyAds(0);
        assertTrue(ShadowLog.getLogsForTag("WelretiaCSJJHad").stream().anyMatch(log -> log.msg.equals("destoryAd")));
        assertNotNull(find(activity, "Banner ad"));

        // Calls onDestroy on every registered activity callback directly, in place of driving the
        // activity through its lifecycle.
        for (IActivityCallback callback : WelretiaSDK.getInstance().getActivityCallbacks()) {
            callback.onDestroy();
        }
        assertNull(find(activity, "Banner ad"));
        assertNull(find(activity, "Rewarded video ad"));
    }

    /** A banner and a rewarded video asked for before the mediation config loads show when it arrives. */
    @Test
    public void adsAskedForBeforeConfigLoadsShowWhenItArrives() {
        start(); // the first start in a process initialises mediation, which loads the config at once
        // Clears the loaded config, so ad requests from here on have to wait for
        // setConfigLoaded().
        TTMediationAdSdk.clearConfig();
        Activity activity = start("CSJ_GROMORE_AD_BANNER", "banner-1", "CSJ_GROMORE_AD_VIDEO", "video-1");
        mobAd.bannerAd();
        idle();
        // No banner exists yet because the config has not loaded.
        assertNull(find(activity, "Banner ad"));
        TTMediationAdSdk.setConfigLoaded();
        idle();
        assertEquals(Gravity.CENTER | Gravity.TOP, gravity(find(activity, "Banner ad")));

        // Cleared again, so the rewarded video also has to wait for the config.
        TTMediationAdSdk.clearConfig();
        boolean[] complete = {false};
        mobAd.rewardedVideoAd(() -> complete[0] = true);
        idle();
        assertFalse(complete[0]);
        TTMediationAdSdk.setConfigLoaded();
        idle();
        assertTrue(complete[0]);
    }

    /** Without an app name, mediation starts under the default one and ads still show. */
    @Test
    public void missingAppNameStillLetsAdsShow() {
        // The null value drops the default app name before the SDK parameters are built.
        Activity activity = start("CSJ_GROMORE_AD_APPNAME", null, "CSJ_GROMORE_AD_BANNER", "banner-1");
        mobAd.bannerAd();
        idle();
        assertNotNull(find(activity, "Banner ad"));
    }

    @Test
    public void emptyAdIdsShowNothing() {
        // Only the banner id is set, and to ""; the interstitial and video ids are absent
        // altogether. Either way no view is added and nothing reaches the host.
        Activity activity = start("CSJ_GROMORE_AD_BANNER", "");
        mobAd.bannerAd();
        mobAd.interstitialAd();
        mobAd.rewardedVideoAd(() -> { });
        idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(WelretiaSDK.getInstance().received.isEmpty());
    }
}
