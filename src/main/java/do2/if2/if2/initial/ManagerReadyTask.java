/*
 * Posted by InitManager.onSuccess from a non-main thread. It hands the possibly null UserInfo to
 * the callback on the main thread, reading the callback only at run time and skipping a null one.
 */
package do2.if2.if2.initial;

import com.m3839.union.fcm.login.LoginFlowListener;

import sdk.core.fcm.account.model.UserInfo;

public class ManagerReadyTask implements Runnable {
    public final InitManager manager;
    public final UserInfo result;

    public ManagerReadyTask(InitManager manager, UserInfo result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        if (manager.callback != null) ((LoginFlowListener) manager.callback).onSuccess(result);
    }
}
