/*
 * Delivers an init failure on the main thread. It reaches the listener through the owning
 * callback's request and calls onError with the stored code and message.
 */
package do2.if2.if2.initial;

public class InitErrorTask implements Runnable {
    public final InitCallback owner;
    public final int code;
    public final String message;

    public InitErrorTask(InitCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // A null listener drops the failure; a non-null one must be an InitListenerImpl because it
        // is cast.
        if (owner.request.listener != null) {
            ((InitListenerImpl) owner.request.listener).onError(code, message);
        }
    }
}
