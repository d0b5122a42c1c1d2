/*
 * Initialises the GroMore mediation ad SDK at most once per process, guarded by a static flag. The
 * config uses fixed segment user values, fixed Pangle display options and the device's Android ID
 * as the publisher id. init is the entry point and passes through to doInit. initUnitySdkBanner is
 * a separate call that does not check the flag.
 */
package com.welretia.sdk.channel.config;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;

/**
 * GroMore广告管理类，主要用于初始化
 */
public class GMAdManagerHolder {

    /**
     * This flag is set only after initialize returns. If initialize throws, it stays false, and a
     * later init call tries again.
     */
    private static boolean sInit;

    public static void init(Context context,
                            String appID,
                            String appName
    ) {
        doInit(context,appID,appName);
    }

    //单独初始化unity sdk的banner
    public static void initUnitySdkBanner(Activity activity) {
        GMMediationAdSdk.initUnityForBanner(activity);
    }


    /**
     * 初始化GroMore SDK，只执行一次
     *
     * @param context 上下文
     * @param appId 应用ID
     * @param appName 应用名称
     */
    private static void doInit(Context context,String appId,String appName) {
        // After the first success, later calls are ignored even if they pass a different appId or
        // appName, so the first config stays in force.
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildConfig(context,appId,appName));
            sInit = true;
        }
    }


    private static GMAdConfig buildConfig(Context context,String appId,String appName) {
        //sdk配置多渠道多用户
        GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
        // These segment values are constants, the same on every device, and do not come from the
        // player.
        userInfo.setUserId("player");//用户id
        userInfo.setGender("male");//用户性别 male or female
        userInfo.setChannel("CSJ");//渠道
        userInfo.setSubChannel("JH");//子渠道
        userInfo.setAge(999);//int 用户年龄
        userInfo.setUserValueGroup("user value group");//设置用户价值分组

        return new GMAdConfig.Builder().setAppId(appId)
                .setAppName(appName)
                .setDebug(false)
                .setPublisherDid(getAndroidId(context))
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfo)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)//是否是付费用户
                        .setTitleBarTheme(1)//落地页主题
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 3) // 允许直接下载的网络状态集合
                        .setIsUseTextureView(true) //使用TextureView控件播放视频
                        .setNeedClearTaskReset()
                        .setKeywords("") //设置页面关键词
                        .build())
                .build();
    }

    /**
     * Returns the looked-up string, or null after printing the stack trace if the lookup throws.
     */
    public static String getAndroidId(Context context) {
        final String android_id;
        try {
            android_id = Settings.System.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return android_id;
    }

}
