/*
 * start packs five string extras into an explicit intent, and onCreate reads them back; the action
 * is only logged. The exit button reports 1000 through FcmTipManager. The tip, when present,
 * reveals the password box. Confirm compares the input with the password stored in FcmPrefs and
 * falls back to a built-in default when none is stored. A match runs closeFcm; a mismatch shows
 * the error text. Like the prompt screen, it is listed in ActivityStack from onCreate to
 * onDestroy.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sdk.core.HolidayLogger;
import app.util.ViewUtils;
import fcm.tip.ActivityStack;
import fcm.tip.FcmConstants;
import fcm.tip.FcmPrefs;
import fcm.tip.FcmTipManager;

/**
 * The teen-mode end screen. Its button leaves the game (reported as 1000); its tip, when given,
 * opens the guardian password box: the right password closes teen mode and play goes on.
 */
public class HykbFcmEndActivity extends Activity {
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_BUTTON = "button";
    public static final String EXTRA_TIP = "tip";

    /**
     * Starts from an activity, so the new screen joins that activity's task and no new-task flag
     * is set.
     */
    public static void start(Activity activity, String action, String title, String content, String button, String tip) {
        Intent intent = new Intent(activity, HykbFcmEndActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_BUTTON, button);
        intent.putExtra(EXTRA_TIP, tip);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getLayoutId(this, "hykb_fcm_end_activity"));
        ActivityStack.getInstance().add(this);
        Intent intent = getIntent();
        // The action extra is only logged; nothing on the screen depends on it.
        HolidayLogger.d("FcmSdk", "end screen action = " + intent.getStringExtra(EXTRA_ACTION));

        ((TextView) findViewById(ViewUtils.getViewId(this, "tv_title"))).setText(intent.getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(ViewUtils.getViewId(this, "tv_content"))).setText(intent.getStringExtra(EXTRA_CONTENT));
        TextView button = findViewById(ViewUtils.getViewId(this, "btn_exit"));
        button.setText(intent.getStringExtra(EXTRA_BUTTON));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FcmTipManager.InstanceHolder.INSTANCE.reportEvent(1000, "exit game");
                finish();
            }
        });

        final View passwordBox = findViewById(ViewUtils.getViewId(this, "ll_password"));
        TextView tipView = findViewById(ViewUtils.getViewId(this, "tv_tip"));
        String tip = intent.getStringExtra(EXTRA_TIP);
        // With no tip the tip line is hidden, and nothing else in this class makes the password
        // box visible.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tip);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordBox.setVisibility(View.VISIBLE);
                }
            });
        }

        final EditText passwordView = findViewById(ViewUtils.getViewId(this, "et_password"));
        passwordView.setHint(FcmConstants.STR_PASSWORD_HINT);
        final TextView errorView = findViewById(ViewUtils.getViewId(this, "tv_error"));
        TextView confirmView = findViewById(ViewUtils.getViewId(this, "btn_confirm"));
        confirmView.setText(FcmConstants.STR_CONFIRM);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every click, so a password stored while the screen is open is used; the
                // default applies only when nothing is stored.
                String password = (String) FcmPrefs.InstanceHolder.INSTANCE.getValue(HykbFcmEndActivity.this, "hykb_default_password", "3839");
                // Exact comparison with no trimming, so a leading or trailing space makes the
                // match fail.
                if (password.equals(passwordView.getText().toString())) {
                    closeFcm();
                } else {
                    // The error text is only ever shown, never hidden again; a correct password
                    // closes the screen instead.
                    errorView.setText(FcmConstants.STR_PASSWORD_ERROR);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The guardian closed teen mode: no countdown, no windows, the game goes on.
     */
    private void closeFcm() {
        FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;
        // The stored flag is turned off first, then pending tasks are cancelled and both tip
        // windows dismissed, so nothing scheduled earlier shows teen mode again.
        FcmPrefs.InstanceHolder.INSTANCE.setFcmOpen(this, false);
        manager.cancelTasks();
        manager.dismissTip();
        manager.dismissFcmTip();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removed when the activity is destroyed, whether finished here or closed by other code.
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
}
