package app.sdk;

/**
 * Result of the teen-mode flow, reported to the login coordinator.
 */
public interface FcmCallback {
    /**
     * The code carries the outcome; the message is text that goes with it.
     */
    void onResult(int code, String message);
}
