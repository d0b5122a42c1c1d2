package sdk.core.fcm.account.listener;

import sdk.core.fcm.account.model.UserInfo;

/**
 * Result of the account login: state true with code 100 and the user, or false with the error code.
 */
public interface AccountLoginListener {
    /**
     * user is null whenever state is false.
     */
    void onLoginResult(boolean state, int code, UserInfo user);
}
