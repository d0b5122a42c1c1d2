/*
 * Implements the framework's IUser interface on top of an M3839SDK instance it owns. The
 * constructor posts initSDK to the main thread with the framework's params. Only login and exit
 * are passed on to that instance; the other methods do nothing, and showAccountCenter reports
 * false.
 */
package com.welretia.channel.m3839;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;

public class M3839User implements IUser {

    /**
     * This is the instance that the constructor initialises, so login and exit reach the object
     * that holds the activity.
     */
    private M3839SDK m3839SDK = M3839SDK.newInstance();
    private static final String[] supportedMethods = {
            "login",
            "exit"
    };

    private final Activity activity;

    public M3839User(final Activity context) {
        this.activity = context;
        // initSDK shows dialogs, so it runs on the main thread.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                m3839SDK.initSDK(context, WelretiaSDK.getInstance().getSDKParams());
            }
        });

    }

    @Override
    public boolean isSupportMethod(String method) {
        // The match is exact and case-sensitive: "login" and "exit" are accepted, "Login" is not,
        // and null returns false.
        for (String m : supportedMethods)
            if (m.equals(method))
                return true;
        return false;
    }

    @Override
    public void login() {
        m3839SDK.login();
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {
        m3839SDK.exit();
    }

    @Override
    public void loginCustom(String customData) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }


    @Override
    public boolean showAccountCenter() {
        // false tells the caller that there is no account center.
        return false;
    }
}
