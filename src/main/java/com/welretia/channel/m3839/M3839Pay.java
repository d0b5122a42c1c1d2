package com.welretia.channel.m3839;

import android.app.Activity;
import android.util.Log;

import com.welretia.sdk.IPay;
import com.welretia.sdk.PayParams;

/**
 * Payment entry point; every call is forwarded to an M3839SDK instance.
 */
public class M3839Pay implements IPay {

    private M3839SDK m3839SDK;
    private static final String[] supportedMethods = {
            "pay",
    };

    public M3839Pay(Activity context) {
        // newInstance builds a fresh M3839SDK on each call, so this one is never initialised by
        // initSDK.
        this.m3839SDK = M3839SDK.newInstance();
        Log.d("WelretiaTapUser", "EmptyPay login invoked");
    }

    /**
     * Only "pay" is reported as supported.
     */
    @Override
    public boolean isSupportMethod(String method) {
        for (String m : supportedMethods)
            if (m.equals(method))
                return true;
        return false;
    }

    @Override
    public void pay(PayParams payParams) {
        m3839SDK.pay(payParams);
    }
}
