/*
 * Process-wide holder of init state: an atomic initialized flag, the last InitInfo, and the
 * activity and callback used for login. InitListenerImpl writes the flag and data. onSuccess and
 * onError deliver results to the callback on the main thread, either directly or by posting a task
 * when called from another thread.
 */
package do2.if2.if2.initial;

import android.app.Activity;

import com.m3839.union.fcm.login.LoginFlowListener;

import java.util.concurrent.atomic.AtomicBoolean;

import sdk.lib.union.initial.listener.ManagerCallback;
import sdk.lib.union.internal.util.ThreadUtils;
import sdk.core.fcm.account.AccountManager;
import sdk.core.fcm.account.model.UserInfo;

public class InitManager {
    public AtomicBoolean initialized;
    /**
     * Starts as an empty InitInfo and is replaced by setInitData on each successful init.
     */
    public InitInfo initData;

    public Activity activity;

    public ManagerCallback callback;

    /**
     * Holder idiom: the single instance is created when InstanceHolder is first used.
     */
    public static class InstanceHolder {
        public static final InitManager INSTANCE = new InitManager();
    }

    private InitManager() {
        initialized = new AtomicBoolean(false);
        initData = new InitInfo();
    }

    /**
     * Ready needs both a finished init and a registered callback.
     */
    public boolean isReady(){
        return initialized.get() && callback != null;
    }

    void setInitialized(boolean initialized) {
        this.initialized.set(initialized);
    }

    void setInitData(InitInfo initData) {
        this.initData = initData;
    }

    public void showMain(){
        AccountManager.InstanceHolder.INSTANCE.showMain(activity, callback);
    }

    /**
     * On the main thread the result is delivered at once; otherwise ManagerReadyTask delivers it
     * there. The callback must also be a LoginFlowListener, since it is cast. The result is null
     * on the paths from InitListenerImpl.
     */
    public void onSuccess(UserInfo result){
        // 判断当前线程是否在主线程
        if (ThreadUtils.isMainThread()){
            if (callback != null) ((LoginFlowListener) callback).onSuccess(result);
        } else {
            ThreadUtils.runOnMainThread(new ManagerReadyTask(this, result));
        }
    }

    /**
     * Same thread rule as onSuccess, with ManagerErrorTask for calls from other threads.
     */
    public void onError(int code, String message){
        // 判断当前线程是否在主线程
        if (ThreadUtils.isMainThread()){
            if (callback != null) ((LoginFlowListener) callback).onFailure(code, message);
        } else {
            ThreadUtils.runOnMainThread(new ManagerErrorTask(this, code, message));
        }
    }

}
