/*
 * Fills its text from two singletons, FcmTipManager's PlayInfo and TipDataManager, and falls back
 * to FcmConstants texts whenever a value is empty. It registers itself in ActivityStack while
 * alive. Its two buttons close it either way. Enter first starts teen mode through FcmTipManager.
 * Exit first reports 1000 to TipStore's listener, if one is set.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.ViewUtils;
import fcm.tip.ActivityStack;
import fcm.tip.FcmConstants;
import fcm.tip.FcmTipManager;
import fcm.tip.PlayInfo;
import fcm.tip.TipDataManager;
import fcm.tip.TipStore;

/**
 * The teen-mode prompt: the game's hint and contact, a button that enters teen mode and one that
 * leaves the game (reported as 1000, which the login flow turns into an exit request).
 */
public class HykbFcmDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getLayoutId(this, "hykb_fcm_dialog_activity"));
        // Added here and removed in onDestroy, so ActivityStack lists this screen exactly while it
        // exists.
        ActivityStack.getInstance().add(this);

        PlayInfo playInfo = FcmTipManager.InstanceHolder.INSTANCE.getPlayInfo();
        TipDataManager data = TipDataManager.InstanceHolder.INSTANCE;
        ((TextView) findViewById(ViewUtils.getViewId(this, "tv_title"))).setText(FcmConstants.STR_FCM_TITLE);
        ((TextView) findViewById(ViewUtils.getViewId(this, "tv_hint")))
                .setText(TextUtils.isEmpty(playInfo.hint) ? FcmConstants.STR_DEFAULT_HINT : playInfo.hint);
        TextView contactView = findViewById(ViewUtils.getViewId(this, "tv_contact"));
        // Without a contact the line is hidden rather than showing only the label.
        if (TextUtils.isEmpty(playInfo.getContact())) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.setText(FcmConstants.STR_CONTACT + playInfo.getContact());
        }

        TextView enterView = findViewById(ViewUtils.getViewId(this, "btn_enter"));
        // The texts TipDataManager supplies replace the button labels; an empty one falls back to
        // the default label.
        enterView.setText(TextUtils.isEmpty(data.primaryText) ? FcmConstants.STR_ENTER_FCM : data.primaryText);
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teen mode starts before the prompt closes.
                FcmTipManager.InstanceHolder.INSTANCE.startFcm();
                finish();
            }
        });
        TextView exitView = findViewById(ViewUtils.getViewId(this, "btn_exit"));
        exitView.setText(TextUtils.isEmpty(data.secondaryText) ? FcmConstants.STR_EXIT_GAME : data.secondaryText);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the exit is not reported and the prompt only closes.
                if (TipStore.getInstance().listener != null) {
                    TipStore.getInstance().listener.onResult(1000, "exit game");
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }
}
