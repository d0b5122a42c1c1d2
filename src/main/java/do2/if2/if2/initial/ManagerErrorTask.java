/*
 * Posted by InitManager.onError from a non-main thread. It reads the manager's callback when it
 * runs on the main thread, not when it was posted, and skips delivery if the callback is null.
 */
package do2.if2.if2.initial;

import com.m3839.union.fcm.login.LoginFlowListener;

public class ManagerErrorTask implements Runnable {

    public final InitManager manager;
    public final int code;
    public final String message;

    public ManagerErrorTask(InitManager manager, int code, String message) {
        this.manager = manager;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (manager.callback != null) ((LoginFlowListener) manager.callback).onFailure(code, message);
    }
}
