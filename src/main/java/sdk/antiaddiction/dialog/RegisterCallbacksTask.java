/*
 * Asks the manager to fetch config for its current user and token with 0L as the third argument,
 * then registers the manager's lifecycle callbacks on the application when an activity is known.
 */
package sdk.antiaddiction.dialog;

public class RegisterCallbacksTask implements Runnable {
    public final FirstDialogManager host;
    public RegisterCallbacksTask(FirstDialogManager host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.fetchConfig(host.userId, host.userToken, 0L);
        if (host.activity != null) {
            host.activity.getApplication().registerActivityLifecycleCallbacks(host.lifecycleCallbacks);
        }
    }
}
