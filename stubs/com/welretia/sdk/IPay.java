// Stand-in for the host game SDK's payment plug-in interface.
package com.welretia.sdk;

public interface IPay {

    boolean isSupportMethod(String method);

    void pay(PayParams payParams);
}
