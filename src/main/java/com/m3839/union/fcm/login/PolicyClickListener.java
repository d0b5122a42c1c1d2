/*
 * Click handler for the policy dialog's button, which restarts login on the LoginManager singleton
 * without keeping the dialog it was given.
 */
package com.m3839.union.fcm.login;

import android.view.View;

public class PolicyClickListener implements View.OnClickListener {

    public PolicyClickListener(PolicyDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        LoginManager.InstanceHolder.INSTANCE.startLogin();
    }
}
