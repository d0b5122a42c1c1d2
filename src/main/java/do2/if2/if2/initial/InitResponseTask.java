/*
 * Main-thread step that turns the parsed init reply into an InitInfo and dispatches on the
 * response code. 1000 is success and 1102 is maintenance. Any other code is an error carrying the
 * server message, including 0 when the code is absent.
 */
package do2.if2.if2.initial;

import org.json.JSONObject;

import sdk.core.SdkConfig;

public final class InitResponseTask implements Runnable {
    public final JSONObject data;
    public final int code;
    public final InitApi.InitListener listener;
    public final String message;

    public InitResponseTask(JSONObject data, int code, InitApi.InitListener listener, String message) {
        this.data = data;
        this.code = code;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        final InitInfo info = new InitInfo();

        // On 1000 the game name, icon and validity days are copied from data. Validity defaults to
        // 0 when missing, which later takes the reset path.
        if (code == 1000) {
            info.gameName = data.optString("gameName");
            info.gameIcon = data.optString("gameIcon");
            info.validity = data.optInt("validity");
            // An optional close object overwrites the global SdkConfig texts; without it the
            // earlier values stay.
            JSONObject close = data.optJSONObject("close");
            if (close != null) {
                SdkConfig.networkErrorTip = close.optString("content");
                SdkConfig.fallbackText = close.optString("tips");
            }

        } else if (code == 1102) {
            // 维护状态
            info.maintenanceContent = data.optString("maintenanceContent");
        }

        // Each branch skips the call when the listener is null. A non-null listener must be an
        // InitListenerImpl because it is cast.
        switch (code) {
            case 1000:
                if (listener != null) {
                    ((InitListenerImpl) this.listener).onSuccess(info);
                }
                break;
            case 1102:
                if (listener != null) {
                    ((InitListenerImpl) this.listener).onMaintenance(info.maintenanceContent);
                }
                break;
            // The message is the reply's msg field, which is empty when the reply had none.
            default:
                if (listener != null) {
                    ((InitListenerImpl) this.listener).onError(code, message);
                }
                break;
        }
    }
}
