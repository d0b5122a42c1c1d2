/*
 * Click handler for the config-error dialog's only button: it dismisses the dialog, then exits the
 * game through ViewUtils using the dialog's activity.
 */
package com.m3839.union.fcm.login;

import android.view.View;

import app.util.ViewUtils;

public class ConfigErrorClickListener implements View.OnClickListener {

    public final ConfigErrorDialog dialog;

    public ConfigErrorClickListener(ConfigErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed avoids the exception Android throws if the activity's
        // state was already saved.
        dialog.dismissAllowingStateLoss();
        ViewUtils.exitGame(dialog.getActivity());
    }
}
