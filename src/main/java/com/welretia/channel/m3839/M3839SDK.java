/*
 * Connects the game framework to the union anti-addiction and login SDK. initSDK must run first.
 * It stores the activity, reads the game id, contact and orientation from SDKParams, and shows a
 * loading dialog that cannot be cancelled. It then starts the union SDK, whose callback reports
 * the login to WelretiaSDK and closes the dialog. It also registers an activity callback that
 * releases the SDK when the activity is destroyed. pay always reports failure, and exit asks for
 * confirmation on a thread with its own Looper. All state is per instance, so only the instance
 * that ran initSDK holds a context.
 */
package com.welretia.channel.m3839;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.m3839.union.fcm.UnionFcmUser;

public class M3839SDK {
    private static final String TAG = "WelretiaSDK_M3839SDK";

    private Activity context;
    private String mGameID;
    private String mContact;
    private String mOrientation;
    private LoadingDialog mLoadingDialog;

    /**
     * Each call builds a separate object, so instances share no fields.
     */
    public static M3839SDK newInstance() {
        return new M3839SDK();
    }

    /**
     * Returns false on a thread that has no Looper, because myLooper then returns null.
     */
    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * sdkParams is expected to hold M3839_ORIENTATION, because initM3839SDK calls equals on the
     * value parsed from it.
     */
    public void initSDK(Activity context, SDKParams sdkParams) {
        Log.d(TAG,"initSDK");
        this.context = context;
        isOnMainThread();
        // Must come before initM3839SDK, which reads all three parsed fields.
        parseSDKParams(sdkParams);
        initM3839SDK(context);
        // Of these lifecycle hooks, only onDestroy does any work.
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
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
                Log.e(TAG,"onDestroy");
                UnionFcmSDK.releaseSDK();
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void attachBaseContext(Context base) {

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
            public void onConfigurationChanged(Configuration newConfig) {

            }
        });

    }
    private void parseSDKParams(SDKParams sdkParams){
        mGameID = sdkParams.getString("M3839_GAME_ID");
        mContact = sdkParams.getString("M3839_CONTACT");
        mOrientation = sdkParams.getString("M3839_ORIENTATION");
    }
    private void initM3839SDK(Activity context){

        // The dialog is built once per instance and reused on later calls. Because it cannot be
        // cancelled, it stays up until the callback below dismisses it.
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();

        Log.i(TAG,"初始化M3839FCM");
        // The framework is told the channel is ready before the union SDK reports its result.
        WelretiaSDK.getInstance().onChannelInitialized();

        // "portrait" maps to 1, and every other string maps to 0; for example, "landscape" gives
        // 0.
        int orientation = 0;
        if (mOrientation.equals("portrait")){
            orientation = 1;
        }
        UnionFcmParam param = new UnionFcmParam.Builder()
                .setContact(mContact)
                .setGameId(mGameID)
                .setOrientation(orientation)
                .build();

        UnionFcmSDK.setDebug(false);
        UnionFcmSDK.initSDK(context, param, new UnionFcmListener() {
            @Override
            public void onFcm(int code, String message) {
                Log.d(TAG,"Fcm-code:" + code + "\nmessage:" + message);
                // On code 100 the login is reported only if a user object is present, and the
                // dialog is dismissed either way.
                if (code == 100) {
                    UnionFcmUser user = UnionFcmSDK.getUser();
                    boolean mode = UnionFcmSDK.isTeenMode();
                    Log.d(TAG,"use:" + user
                            + "\nisTeenMode:" + mode);
                    if(user != null){
                        Log.d(TAG,"Login method:" + user.getType());

                        // The framework's user is built from the union user's id, nickname and
                        // access token.
                        UserInfo userInfo = new UserInfo(user.getUserId(),user.getNick(),user.getAccessToken());
                        WelretiaSDK.getInstance().onChannelLogin(userInfo);
                    }
                    if (mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                } else if (2005 == code) {
                    if (mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                    System.exit(0);
                } else {
                    if (mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                    // Any other code shows the SDK's message as a short toast on the stored
                    // activity.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Only logs; the login result comes through the onFcm callback set up in initM3839SDK.
     */
    public void login() {
        Log.d(TAG,"m3839 - login");
        Log.d("m3839User", "EmptyUser login invoked");
    }

    /**
     * The dialog is built on a new thread with its own Looper so it can be shown from a caller
     * that is not on the main thread; Looper.loop keeps that thread alive until the dialog closes.
     */
    public void exit(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Looper must be prepared before exitDialog runs, because a Dialog built on a
                // thread without a Looper throws.
                Looper.prepare();
                exitDialog();
                // Blocks this thread until the dismiss listener in exitDialog calls quitSafely.
                Looper.loop();
            }
        }).start();
    }


    /**
     * Every call reports a failed payment with the same fixed message.
     */
    public void pay(PayParams payParams) {
        Log.d(TAG,"pay Not implemented");
        WelretiaSDK.getInstance().onPayFailed("WelretiaPay disabled");
    }

    /**
     * Runs on the thread started by exit and uses the activity stored by initSDK.
     */
    private void exitDialog(){

        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("您是否要退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming ends the whole process at once.
                        System.exit(0);//真实退出
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing fires the OnDismissListener below, which quits this thread's
                        // Looper.
                        dialog.dismiss();//取消消失
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Ends this thread's loop, so a cancelled dialog leaves no thread behind.
                        Looper.myLooper().quitSafely();
                    }
                })
                .create().show();
    }
}
