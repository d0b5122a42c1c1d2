package app.sdk.net;

import app.sdk.data.HolidayData;

/**
 * Result of the holiday request, delivered on the main thread.
 */
public interface FcmListener {
    void onSuccess(HolidayData data);

    /**
     * The code is the server's code, -1 for a response that could not be read, or the transport's
     * code.
     */
    void onFailed(int code, String msg);
}
