package sdk.core.fcm.base.util;

/**
 * Result of a POST: the body on HTTP 200, otherwise a code and message.
 */
public interface HttpCallback {
    /**
     * response is the raw body; checking the code inside it is left to the caller.
     */
    void onSuccess(String response);

    /**
     * Also used by callers for their own parse and server-code failures.
     */
    void onFailure(int code, String message);
}
