package com.m3839.union.fcm;

import android.app.Activity;

import com.m3839.union.fcm.login.LoginManager;
import com.m3839.union.fcm.login.LoginSwitchApi;
import com.m3839.union.fcm.login.LoginSwitchCallbackAdapter;

import fcm.tip.FcmTipManager;
import sdk.core.SdkConfig;

/**
 * Entry point the game calls: starts the login-switch check and exposes the result.
 */
public class UnionFcmSDK {

    public static void setDebug(boolean debug) {
        LoginManager.InstanceHolder.INSTANCE.setDebugMode(debug);
    }

    /**
     * The login-switch reply decides between login and teen mode; the listener gets the result.
     */
    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener listener) {
        LoginManager manager = LoginManager.InstanceHolder.INSTANCE;
        // These are set before the fetch starts so the callback adapter finds the activity, params
        // and listener in place.
        manager.activity = activity;
        manager.params = param;
        manager.listener = listener;
        // param must not be null; its game id and orientation configure the core before any
        // request.
        SdkConfig.init(activity, param.getGameId(), param.getOrientation());
        LoginSwitchApi.fetchLoginSwitch(param.getGameId(), new LoginSwitchCallbackAdapter(manager));
    }

    /**
     * Null while no account is signed in.
     */
    public static UnionFcmUser getUser() {
        return LoginManager.InstanceHolder.INSTANCE.getCurrentUser();
    }

    /**
     * True once teen mode has been opened (the login-free holiday path).
     */
    public static boolean isTeenMode() {
        FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;
        // Without an activity the manager counts as not in teen mode, whatever isFcmOpen says.
        return manager.activity != null && manager.isFcmOpen();
    }

    public static void releaseSDK() {
        // Release only logs out.
        LoginManager.InstanceHolder.INSTANCE.logout();
    }
}
