/*
 * Loads and shows mediation ads for one Android activity: a banner, an interstitial in one of two
 * full-screen forms, a native express ad standing in for the banner or the interstitial, and a
 * rewarded video. initSDK reads the ad ids and flags, starts the mediation SDK and prepares a
 * layout container for views. showAdvertise then picks a loader from the ad type. It loads at once
 * if the SDK config is ready; otherwise the config callback repeats the same choice later using
 * the stored advertiseType. Each loader keeps its ad in a field shared with the onDestroy cleanup,
 * shows the ad from a load, cache or render callback, and sends show and click events tagged with
 * analyticsParams.
 */
package com.welretia.sdk.channel.csjMob.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.channel.config.GMAdManagerHolder;
import com.welretia.sdk.channel.splash.Utils;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that loads and shows banner, interstitial, native and rewarded ads through the GroMore
 * mediation SDK, and reports shows and clicks to WelretiaAnalytics with the channel tag from
 * analyticsParams.
 */
public class AdSDK {
    /**
     * Log tag used by every message in this class.
     */
    private static final String TAG="WelretiaCSJJHad";
    /**
     * Set once by initSDK and used by every loader for SDK calls, view inflation, resource lookup
     * and UI-thread posting, so initSDK must run before any ad is requested.
     */
    private Activity context;//上下文
    private IAdsListener iAdsListener;
    /**
     * Replaced by each loadBannerAd call and destroyed in the activity onDestroy callback; null
     * until the first banner load.
     */
    private GMBannerAd mTTBannerViewAd;

    private String appId;
    /**
     * The id fields come straight from SDKParams. A null or empty id makes the matching loader log
     * and return without requesting anything.
     */
    private String bannerId;
    private String interstitialId;	//插屏
    private String videoId;
    private String splashAdPosId;
    private String appName;
    private boolean debug;
    /**
     * isBannerNative sends type 0 to loadFeedAd(0) instead of loadBannerAd; isInterstitialNative
     * does the same for type 1 with loadFeedAd(1).
     */
    private boolean isBannerNative;
    private boolean isInterstitialNative;
    /**
     * When true, a non-native interstitial uses the full-video ad (loadInterstitialVideo); when
     * false it uses the interstitial-full ad.
     */
    private boolean isOldInterstitial;
    /**
     * Layout parameters shared by the banner view and the native item view. They are built only in
     * prepareAdContainer, and loadFeedAd later overwrites their gravity.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Starts as true, but parseSDKParams always overwrites it with the configured flag before
     * prepareAdContainer reads it.
     */
    private boolean bannerBottom=true;

    /**
     * Null until logMapInit runs; every analytics event in this class passes this same map.
     */
    private Map<String, Object> analyticsParams;	//Analytics 自定义参数


    /**
     * The banner view last added to the content area, kept so the next loadBannerAd can remove it
     * before adding a new one.
     */
    private View bannerView;
    /**
     * The activity's android.R.id.content view, set in prepareAdContainer. Native item views are
     * added to it and removed from it.
     */
    private ViewGroup viewGroup;
    private GMFullVideoAd mTTFullVideoAd;
    private GMInterstitialFullAd mTTInterstitialFullAd;
    private GMUnifiedNativeAd mTTAdNative;
    private GMRewardAd mttRewardAd;
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static AdSDK instance;
    public static AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }
    private AdSDK(){

    }

    /**
     * The order matters. Params must be parsed before initAD reads appId and appName.
     * analyticsParams must exist before the delayed splash report runs. prepareWhenConfigLoaded
     * either prepares the banner container now or waits for the config callback.
     */
    public void initSDK(Activity act, SDKParams params) {
        Log.i(TAG, "initSDK");
        context = act;
        parseSDKParams(params);
        //初始化穿山甲sdk
        initAD();
        logMapInit();
        prepareWhenConfigLoaded();

        // Of all these activity hooks, only onDestroy does work. It stops the pending config
        // callback and destroys whichever ad objects have been created.
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {

            @Override
            public void attachBaseContext(Context baseContext) {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {
                //释放广告资源
                TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
                // Each ad field stays null until its loader runs, so every destroy call is
                // guarded.
                if (mTTBannerViewAd != null) {
                    mTTBannerViewAd.destroy();
                }
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.destroy();
                }
                if (mTTInterstitialFullAd != null) {
                    mTTInterstitialFullAd.destroy();
                }
                if (mttRewardAd != null) {
                    mttRewardAd.destroy();
                }
                if (mTTAdNative != null) {
                    mTTAdNative.destroy();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onRestart() {

            }
        });
    }

    /**
     * Analytics 自定义参数
     */
    private void logMapInit(){
        // A fresh map holding one entry, the channel tag, which is sent with every event.
        analyticsParams = new HashMap<String, Object>();
        analyticsParams.put("广告渠道", "穿山甲聚合");
    }

    private void initAD(){
        // With no app id, neither the SDK initialization nor the delayed splash reporting happens.
        if(appId != null && appId.length() > 0) {
            // Falls back to a fixed name when none is configured, because the init call is always
            // given a name.
            if(appName == null || appName.length()<1)appName = "WelreTia_Game";
            //sdk 初始化
            GMAdManagerHolder.init(context, appId,appName);
            if(splashAdPosId != null && splashAdPosId.length() > 0){
                // The Handler is bound to the calling thread's looper. After 3000 ms it checks the
                // "show" and "click" preference flags, sends the matching splash event for each
                // flag that is set, and clears that flag so the event is sent once per time it is
                // set.
                new Handler().postDelayed(() -> {// 3000毫秒后上报开屏的展示和点击
                    Utils.initPreferences(context);
                    if(Utils.readPreferences("show")){
                        WelretiaAnalytics.getInstance().event("开屏-展示",analyticsParams);
                        Utils.writePreferences("show",false);
                    }
                    if(Utils.readPreferences("click")){
                        WelretiaAnalytics.getInstance().event("开屏-点击",analyticsParams);
                        Utils.writePreferences("click",false);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Prepares the banner container right away if the mediation config is loaded. Otherwise it
     * registers mSettingConfigCallback, which prepares the container and performs any ad load that
     * was requested in the meantime.
     */
    private void prepareWhenConfigLoaded(){
        //判断SDK是否已经初始化完毕
        if (TTMediationAdSdk.configLoadSuccess()) {
            prepareAdContainer();
        } else {
            Log.i(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册config加载完毕监听
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }

    }

    /**
     * 准备横幅容器和布局参数
     */
    private void prepareAdContainer() {
        // The extra banner setup runs only for a real (non-native) banner that has an id.
        if (bannerId != null && bannerId.length() > 0 && !isBannerNative) {
            GMAdManagerHolder.initUnitySdkBanner(context);
        }
        // The container is prepared only if some view-based ad can be shown. Otherwise params and
        // viewGroup stay null and only the full-screen ads can appear.
        if (isBannerNative || isInterstitialNative ||(bannerId != null && bannerId.length() > 0 )) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if(bannerBottom){
                // Example: with the bottom flag true, gravity becomes CENTER|BOTTOM, so the
                // wrap-content banner sits centered along the bottom edge.
                params.gravity = Gravity.CENTER|Gravity.BOTTOM;
            }else{
                params.gravity = Gravity.CENTER|Gravity.TOP;
            }
            viewGroup = context.findViewById(android.R.id.content);
        }
    }

    /**
     * config 加载完成后的回调
     */
    private TTSettingConfigCallback mSettingConfigCallback = () -> {
        Log.i(TAG, "load ad 在config 回调中加载广告");

        // An ad asked for before the config loaded needs its container prepared first.
        prepareAdContainer();
        // advertiseType is -1 until showAdvertise runs, so a callback triggered only by initSDK
        // prepares the container and loads nothing. Otherwise the choice is the same as in
        // showAdvertise: 0 means banner, 1 means interstitial, and any other value means rewarded
        // video.
        if (this.advertiseType >= 0) {
            if (this.advertiseType == 0) {
                if (!isBannerNative) {
                    loadBannerAd();
                } else {
                    loadFeedAd(0);
                }
            } else if (this.advertiseType == 1) {
                if (!isInterstitialNative) {
                    if (isOldInterstitial) {
                        loadInterstitialVideo();
                    } else {
                        loadInterstitialFull();
                    }
                } else {
                    loadFeedAd(1);
                }
            } else {
                loadVideoAd();
            }
        }
    };

    // 导入配置相关参数
    private void parseSDKParams(SDKParams params) {
        // Each getString result may be null or empty; the loaders check for this before use.
        appId = params.getString("CSJ_GROMORE_AD_APPID");
        //banner id
        bannerId = params.getString("CSJ_GROMORE_AD_BANNER");
        //插屏 id
        interstitialId = params.getString("CSJ_GROMORE_AD_INTERATION");
        //视频id
        videoId = params.getString("CSJ_GROMORE_AD_VIDEO");
        //开屏ID
        splashAdPosId = params.getString("CSJ_GROMORE_AD_SPLASH");

        appName = params.getString("CSJ_GROMORE_AD_APPNAME");

        // Read and kept in a field; no code in this class reads it afterwards.
        debug = params.getBoolean("CSJ_GROMORE_AD_DEBUG");

        bannerBottom = params.getBoolean("CSJ_GROMORE_AD_BANNER_BOTTOM");

        // These three flags choose which loader handles types 0 and 1, as described at their
        // fields.
        isBannerNative = params.getBoolean("CSJ_GROMORE_BANNER_IS_NATIVE");
        isInterstitialNative = params.getBoolean("CSJ_GROMORE_INTERATION_IS_NATIVE");
        isOldInterstitial = params.getBoolean("CSJ_GROMORE_INTERATION_IS_OLD");
        Log.i(TAG, "CSJ_GROMORE_AD_SPLASH="+splashAdPosId);
        Log.i(TAG, "CSJ_GROMORE_AD_APPID="+appId);
        Log.i(TAG, "CSJ_GROMORE_AD_BANNER="+bannerId);
        Log.i(TAG, "CSJ_GROMORE_AD_INTERATION="+interstitialId);
        Log.i(TAG, "CSJ_GROMORE_AD_VIDEO="+videoId);
        Log.i(TAG, "CSJ_GROMORE_BANNER_IS_NATIVE="+isBannerNative);
        Log.i(TAG, "CSJ_GROMORE_INTERATION_IS_NATIVE="+isInterstitialNative);

    }


    /**
     * 广告类型
     * */
    private int advertiseType = -1 ;

    // 展示广告
    public void showAdvertise(int type, IAdsListener iAdsListener) {
        // Stored first so that a deferred load in the config callback, and the native listener's
        // event names, both see this request's type.
        advertiseType = type;
        // The listener is stored only on the rewarded path, whether the video loads now or in the
        // config callback. onRewardVerify is the one place it is called.
        if (advertiseType != 0 && advertiseType != 1) {
            this.iAdsListener=iAdsListener;
        }

        //判断SDK是否已经初始化完毕
        if (TTMediationAdSdk.configLoadSuccess()) {
            Log.i(TAG, "load ad 当前config配置存在，直接加载广告");
            if (advertiseType == 0) {
                if (!isBannerNative) {
                    loadBannerAd();
                } else {
                    loadFeedAd(0);
                }
            } else if (advertiseType == 1) {
                if (!isInterstitialNative) {
                    if (isOldInterstitial) {
                        loadInterstitialVideo();
                    } else {
                        loadInterstitialFull();
                    }
                } else {
                    loadFeedAd(1);
                }
            } else {
                loadVideoAd();
            }
        } else {
            Log.i(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册config加载完毕监听
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd() {
        // With no banner id, nothing is removed or requested.
        if (bannerId == null || bannerId.isEmpty()) {
            Log.i(TAG, "bannerId为空");
            return;
        }
        if (bannerView != null ) {
            // The previous banner view is removed on the UI thread before a new ad replaces it, so
            // two banners never stay stacked in the content area.
            context.runOnUiThread(() -> viewGroup.removeView(bannerView));
        }

        // Each call creates a new banner ad object and stores it in the shared field, which
        // onDestroy later releases. The listener is attached before loadAd so that show and click
        // events are reported.
        mTTBannerViewAd = new GMBannerAd(context, bannerId);
        mTTBannerViewAd.setAdBannerListener(ttAdBannerListener);
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(300,45)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true).build();
        // The banner appears from onAdLoaded. Nothing is added to the screen until the load
        // succeeds.
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.i(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // On failure, the last banner view is taken out of the content area.
                viewGroup.removeView(bannerView);
                if (mTTBannerViewAd != null) {
                    Log.i(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {

                // The bidding details are only logged and do not affect which ad is shown.
                List<GMAdEcpmInfo> list = mTTBannerViewAd.getMultiBiddingEcpm();
                if (list != null) {
                    for (GMAdEcpmInfo ecpmInfo : list) {
                        Log.e(TAG,
                                "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                        + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                        + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }


                //广告加载成功，获得广告播放View，手动将View添加到容器中
                if (mTTBannerViewAd != null) {
                    // The SDK supplies the ready view. If it is already attached, it is detached
                    // first and then added to the activity content with the shared params, so it
                    // gets the top or bottom gravity.
                    bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        if(bannerView.getParent() != null){
                            viewGroup.removeView(bannerView);
                        }
                        context.addContentView(bannerView,params);
                    }
                    Log.i(TAG, "adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() +
                            "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }
                Log.i(TAG, "banner load success ");
                if (mTTBannerViewAd != null) {
                    Log.i(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });

    }

    /**
     * Shared by every banner load. Only onAdShow and onAdClicked send analytics events; the other
     * callbacks just log.
     */
    private GMBannerAdListener ttAdBannerListener = new GMBannerAdListener() {
        @Override
        public void onAdOpened() {
            Log.i(TAG, "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");
        }

        @Override
        public void onAdClicked() {
            Log.i(TAG, "onAdClicked");
            WelretiaAnalytics.getInstance().event("横幅-点击",analyticsParams);
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
            WelretiaAnalytics.getInstance().event("横幅-展示",analyticsParams);
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.i(TAG, "onAdShowFail :" + adError.toString());
        }

    };

    /**
     * 全屏视频插屏
     */
    private void loadInterstitialVideo() {
        // With no interstitial id, no ad object is created and nothing loads.
        if (interstitialId == null || interstitialId.isEmpty()) {
            Log.i(TAG, "插屏广告ID为空");
            return;
        }
        // A new full-video ad replaces the field each call; onDestroy releases whichever one is
        // current.
        mTTFullVideoAd = new GMFullVideoAd(context, interstitialId);
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇相关参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度相关参数
                .setUserID("123456")//用户id
                .setOrientation(1)//竖屏播放
                .build();
        // Loading and showing are split across callbacks: onFullVideoAdLoad only logs, and the ad
        // is shown from onFullVideoCached once the video is cached.
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                Log.i(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    Log.i(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {

                List<GMAdEcpmInfo> list = mTTFullVideoAd.getMultiBiddingEcpm();
                if (list != null) {
                    for (GMAdEcpmInfo ecpmInfo : list) {
                        Log.i(TAG,
                                "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                        + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                        + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                Log.i(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTFullVideoAd != null) {
                    Log.i(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoCached() {
                Log.i(TAG, "onFullVideoCached....缓存成功！");
                // The show listener is attached only when the ad reports ready, just before
                // showFullAd, so events begin only with an actual show.
                if (mTTFullVideoAd.isReady()) {
                    //展示广告
                    mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
                    mTTFullVideoAd.showFullAd(context);
                }
            }
        });
    }

    /**
     * The show and click events use the interstitial names, so the full-video path and the
     * interstitial-full path count under the same events. Reward verification is ignored here.
     */
    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.i(TAG, "onFullVideoAdShowFail:" + adError.toString());
        }

        @Override
        public void onFullVideoAdShow() {
            WelretiaAnalytics.getInstance().event("插屏-展示",analyticsParams);
            Log.i(TAG, "onFullVideoAdShow");
        }

        @Override
        public void onFullVideoAdClick() {
            WelretiaAnalytics.getInstance().event("插屏-点击",analyticsParams);
            Log.i(TAG, "onFullVideoAdClick");
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.i(TAG, "onFullVideoAdClosed");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "onSkippedVideo");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
        }
    };

    /**
     * Interstitial-full variant, used when isOldInterstitial is false. It follows the same
     * pattern: guard on the id, store the ad, load it, and show it once cached.
     */
    private void loadInterstitialFull() {
        if (interstitialId == null || interstitialId.isEmpty()) {
            Log.i(TAG, "插屏广告ID为空");
            return;
        }
        mTTInterstitialFullAd = new GMInterstitialFullAd(context, interstitialId);
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度相关参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇相关参数
                .setVolume(0.5f)//音量
                .setUserID("user123")//用户id
                .setOrientation(1)//竖屏播放
                .setBidNotify(false)
                .build();
        // As with the full-video path, onInterstitialFullAdLoad only logs, and
        // onInterstitialFullCached triggers the show.
        mTTInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.i(TAG, "onFullVideoLoadFail....插全屏加载失败！");
                if (mTTInterstitialFullAd != null) {
                    Log.i(TAG, "ad load infos: " + mTTInterstitialFullAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onInterstitialFullAdLoad() {
                List<GMAdEcpmInfo> list = mTTInterstitialFullAd.getMultiBiddingEcpm();
                if (list != null) {
                    for (GMAdEcpmInfo ecpmInfo : list) {
                        Log.i(TAG,
                                "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                        + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                        + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                Log.i(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTInterstitialFullAd != null) {
                    Log.i(TAG, "ad load infos: " + mTTInterstitialFullAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onInterstitialFullCached() {
                Log.i(TAG, "onFullVideoCached....缓存成功！");
                // Showing waits for the cache callback, so the ad appears only after its media is
                // available.
                showInterFullAd();
            }

        });
    }

    /**
     * Shows the ad only if it exists and reports ready. Otherwise it logs and gives up, without
     * retrying.
     */
    private void showInterFullAd() {
        //展示广告
        if (mTTInterstitialFullAd != null && mTTInterstitialFullAd.isReady()) {
            // The listener is attached right before showAd so that the show and click events apply
            // to this display.
            mTTInterstitialFullAd.setAdInterstitialFullListener(mGMInterstitialFullAdListener);
            mTTInterstitialFullAd.showAd(context);
        } else {
            Log.e(TAG, "当前广告不满足show的条件");
        }
    }

    /**
     * Reports the same interstitial show and click events as the full-video listener; the other
     * callbacks only log.
     */
    private GMInterstitialFullAdListener mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
        /**
         * 插全屏展示成功回调
         * */
        @Override
        public void onInterstitialFullShow() {
            WelretiaAnalytics.getInstance().event("插屏-展示",analyticsParams);
            Log.i(TAG, "onInterstitialFullAdShow");
        }

        /**
         * 插全屏展示失败回调
         * @param adError show失败的原因
         * */
        @Override
        public void onInterstitialFullShowFail(AdError adError) {
            Log.i(TAG, "onInterstitialFullAdShowFail:" + adError.toString());
        }

        /**
         * 插全屏广告点击回调
         * */
        @Override
        public void onInterstitialFullClick() {
            WelretiaAnalytics.getInstance().event("插屏-点击",analyticsParams);
            Log.i(TAG, "onInterstitialFullAdClick");
        }


        /**
         * 插全屏广告关闭回调
         * */
        @Override
        public void onInterstitialFullClosed() {
            Log.i(TAG, "onInterstitialFullClosed");
        }

        /**
         * 插全屏视频播放完成回调
         * */
        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
        }

        /**
         * 插全屏视频展示失败回调
         * */
        @Override
        public void onVideoError() {
            Log.i(TAG, "onVideoError");
        }

        /**
         * 插全屏视频跳过回调
         * */
        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "onSkippedVideo");
        }

        /**
         * 插屏广告打开回调
         */
        @Override
        public void onAdOpened() {
            Log.i(TAG, "onAdOpened");
        }

        /**
         * 插屏广告离开应用回调
         */
        @Override
        public void onAdLeftApplication() {
            Log.i(TAG, "onAdLeftApplication");
        }

        /**
         * 插全屏广告中附带的奖励激励回调
         * */
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Log.i(TAG, "onRewardVerify");
        }
    };

    /**
     * 激励视频
     */
    private boolean isFirstRewarded = true;

    /**
     * Loads a rewarded video and shows it as soon as it is cached. The reward callback then
     * notifies the listener stored by showAdvertise.
     */
    private void loadVideoAd() {
        if (videoId == null || videoId.isEmpty()) {
            Log.i(TAG, "激励广告ID为空");
            return;
        }

        Log.i(TAG, "isFirstRewarded:" + isFirstRewarded);
        // A new reward ad replaces the field on every call; onDestroy releases the current one.
        mttRewardAd = new GMRewardAd(context, videoId);

        // Custom data keyed by network name, attached to the slot through setCustomData so each
        // network receives its own value.
        Map<String, String> customMap = new HashMap<>();//各平台的自定义参数
        customMap.put("pangle", "pangle media_extra");
        customMap.put("gdt", "gdt custom data");
        customMap.put("ks", "ks custom data");
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true) //是否静音 true 静音，false 非静音
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇相关参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度相关参数
                .setCustomData(customMap) //多个adn的平台，根据key获取不同的平台数值
                .setRewardName("reward") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID("player") //用户id
                .setUseSurfaceView(true) //true SurfaceView ，false TextureView
                .setOrientation(1)//竖屏播放
                .build();

        // The ad is shown from onRewardVideoCached; onRewardVideoAdLoad only logs the bidding and
        // load details.
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                List<GMAdEcpmInfo> list = mttRewardAd.getMultiBiddingEcpm();
                if (list != null) {
                    for (GMAdEcpmInfo ecpmInfo : list) {
                        Log.e(TAG,
                                "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                        + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                        + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                Log.i(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());
                if (mttRewardAd != null) {
                    Log.i(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                Log.i(TAG, "缓存视频广告");
                // The rewarded listener is attached just before showRewardAd, and only when the ad
                // reports ready. Without it, no events and no onAdsComplete would follow the show.
                if (mttRewardAd.isReady()) {
                    //展示广告
                    mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
                    mttRewardAd.showRewardAd(context);
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {

                Log.i(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                if (mttRewardAd != null) {
                    // 加载失败的广告配置
                    Log.i(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }
        });
    }

    /**
     * Show and click send the rewarded show and click events. Completion is reported from
     * onRewardVerify, not from onVideoComplete, which only logs.
     */
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.i(TAG, "激励广告展示");
            WelretiaAnalytics.getInstance().event("激励-展示",analyticsParams);
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            Log.i(TAG, "onRewardedAdShowFail:" + adError.toString());
        }

        @Override
        public void onRewardClick() {
            Log.i(TAG, "激励广告被点击");

            WelretiaAnalytics.getInstance().event("激励-点击",analyticsParams);
        }

        @Override
        public void onRewardedAdClosed() {
            Log.i(TAG, "激励广告被关闭");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "激励完整播放");

        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "激励广告展示错误");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // The completion event is sent before the game listener is notified, so both happen on
            // each verified reward.
            WelretiaAnalytics.getInstance().event("激励-完整播放",analyticsParams);
            iAdsListener.onAdsComplete();
            Log.i(TAG, "onRewardVerify");
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "激励广告被跳过");
        }
    };


    /*
     *信息流广告
     * */
    private void loadFeedAd(int type) {
        // Type 0 (banner) needs bannerId and type 1 (interstitial) needs interstitialId. A missing
        // id ends the call before any view is inflated.
        if (type == 0 && (bannerId == null || bannerId.isEmpty())) {
            Log.i(TAG, "bannerId为空");
            return;
        }else if(type == 1 && (interstitialId == null || interstitialId.isEmpty())){
            Log.i(TAG, "插屏Id为空");
            return;
        }

        // Any type other than 0 uses the interstitial id; the guards above only check types 0 and
        // 1.
        mTTAdNative = new GMUnifiedNativeAd(context, type == 0 ? bannerId:interstitialId);
        // The item layout and its container id are looked up by name at runtime, so both resources
        // must exist in the app package under these names.
        final View view = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("listitem_ad_native_express", "layout", context.getPackageName()), null);
        final FrameLayout mAdContainerView = view.findViewById(context.getResources().getIdentifier("iv_listitem_express", "id", context.getPackageName()));
        // Logo area of 40 by 13 dp at the top right, passed to the native slot's option builder.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(Utils.dip2px(context, 40), Utils.dip2px(context, 13), Gravity.RIGHT | Gravity.TOP);

        //自定义优量汇平台logo的大小和位置
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoParams);

        //新建一个参数对象
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(Utils.isScreenLandscapeOrPortrait(context) ? UIUtils.getScreenWidth(context) : 375, 0)
                .setAdCount(1) //请求广告数量
                .build();
        // The slot asks for one ad with a width that is either the screen width or 375 (height 0),
        // depending on Utils.isScreenLandscapeOrPortrait. onAdLoaded then uses only the first ad.
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty result list ends the flow without touching any view.
                if (ads == null || ads.isEmpty()) {
                    Log.i(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                // Sets the gravity on the shared params: bottom-centered for type 0 and fully
                // centered for type 1. Later views that use the same params object get this
                // gravity too.
                if (mTTAdNative != null) {
                    //横幅放底部，插屏居中
                    if(type == 0){
                        AdSDK.this.params.gravity = Gravity.CENTER|Gravity.BOTTOM;
                    }else{
                        AdSDK.this.params.gravity = Gravity.CENTER;
                    }

                    Log.e(TAG, "adNetworkRitId：" + ads.get(0).getAdNetworkRitId());
                    // The inflated item view and its inner container are passed along so the
                    // render callback can fill them and attach them.
                    getExpressAdView(ads.get(0),mAdContainerView,view);
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                if (mTTAdNative != null) {
                    // 加载失败的广告配置
                    Log.i(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }

        });
    }

    /**
     * 获取模板广告的View
     */
    private void getExpressAdView(GMNativeAd ad,FrameLayout mAdContainerView,View view) {
        // Wires up dislike, show/click reporting and video logging on one native ad, then starts
        // rendering. The item view is attached to the content area only from onRenderSuccess.
        if (ad == null) {
            return;
        }

        //dislike设置
        if (ad.hasDislike()) {

            // The dislike dialog needs the activity. Cancelling it removes the whole item view, if
            // that view is attached.
            ad.setDislikeCallback(context, new TTDislikeCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value) {
                    Log.i(TAG, "点击 " + value + " ---移除广告");
                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "dislike 点击了取消");
                    if(view.getParent() != null){
                        viewGroup.removeView(view);
                    }
                }

                @Override
                public void onRefuse() {

                }
            });
        }

        // The event names are chosen from advertiseType when the event fires: type 0 counts as
        // banner, anything else as interstitial.
        ad.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdShow() {
                WelretiaAnalytics.getInstance().event(advertiseType == 0?"横幅-展示":"插屏-展示",analyticsParams);
                Log.i(TAG, "onAdShow -- 模板广告show");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick -- 模板广告被点击");
                WelretiaAnalytics.getInstance().event(advertiseType == 0?"横幅-点击":"插屏-点击",analyticsParams);
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                Log.i(TAG, "onRenderSuccess模板广告渲染成功:width=" + width + ",height=" + height);
                // With no container there is nowhere to place the rendered view, so nothing is
                // shown.
                if (mAdContainerView == null) {
                    return;
                }
                View expressView = ad.getExpressView();
                int mExpressWidth= ViewGroup.LayoutParams.WRAP_CONTENT;
                int mExpressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The values -1 and -2 match MATCH_PARENT and WRAP_CONTENT; that pair keeps
                // wrap-content. Otherwise, when Utils.isScreenLandscapeOrPortrait is true, the
                // view is scaled to screen width. Example: rendered 600x100 on a 1080 px wide
                // screen gives a height of 1080*100/600 = 180.
                if(!(width == -1 && height == -2)){
                    if (Utils.isScreenLandscapeOrPortrait(context)) {
                        mExpressWidth = UIUtils.getScreenWidth(context);
                        mExpressHeight = (int) ((mExpressWidth * height) / width);
                    }
                }
                if (expressView != null) {
                    // The express view is detached from any earlier parent, and the container is
                    // cleared, so a re-render never leaves two copies of the ad.
                    Utils.removeFromParent(expressView);
                    FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(mExpressWidth, mExpressHeight);
                    mAdContainerView.removeAllViews();
                    mAdContainerView.addView(expressView,layoutParams);

                    // Close button from the close_bg drawable. Clicking it removes the whole item
                    // view from the content area.
                    ImageView closeImage = new ImageView(context);
                    closeImage.setImageResource(context.getResources().getIdentifier("close_bg", "drawable", context.getPackageName()));

                    closeImage.setOnClickListener(v -> {
                        if(view.getParent() != null){
                            viewGroup.removeView(view);
                        }

                    });
                    // The close button is 23 dp square, placed 10 dp in from the top-right corner
                    // of the container.
                    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(Utils.dip2px(context, 23), Utils.dip2px(context, 23));
                    closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    closeParams.topMargin = Utils.dip2px(context, 10);
                    closeParams.rightMargin = Utils.dip2px(context, 10);
                    mAdContainerView.addView(closeImage,closeParams);

                    // The item view is removed and added again so that it ends up attached exactly
                    // once, using the shared params and their current gravity.
                    if(view.getParent() != null){
                        viewGroup.removeView(view);
                    }
                    viewGroup.addView(view,params);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, "模板广告渲染失败   code=" + code + ",msg=" + msg);
            }

        });
        // The video callbacks only log; they do not affect the view or analytics.
        ad.setVideoListener(new TTVideoListener() {
            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart --模板广告视频开始播放");
            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause -- 模板广告视频暂停");
            }

            @Override
            public void onVideoResume() {
                Log.i(TAG, "onVideoResume -- 模板广告视频继续播放");
            }

            @Override
            public void onVideoError(AdError error) {
                Log.i(TAG, "onVideoError -- 模板广告视频播放出错");
            }

            @Override
            public void onVideoCompleted() {
                Log.i(TAG, "onVideoCompleted -- 模板播放完成");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {}
        });

        // Starts rendering, which leads to onRenderSuccess (the view is attached) or onRenderFail
        // (a log only).
        ad.render();
    }

    /**
     * 销毁广告
     */
    public void destoryAd() {
        // Only logs. The ad objects are released in the activity onDestroy callback registered by
        // initSDK.
        Log.i(TAG, "destoryAd");
    }
}
