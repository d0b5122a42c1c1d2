// Stand-in for the host game SDK's user plug-in interface.
package com.welretia.sdk;

public interface IUser {

    boolean isSupportMethod(String method);

    void login();

    void switchLogin();

    void logout();

    void exit();

    void loginCustom(String customData);

    void realNameRegister();

    void queryAntiAddiction();

    void submitExtraData(UserExtraData extraData);

    void postGiftCode(String giftCode);

    boolean showAccountCenter();
}
