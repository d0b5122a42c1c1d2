/*
 * Dialog fragment that shows server-supplied policy text, with one button that restarts login.
 * newInstance stores the text in the fragment arguments and initArguments reads it back, so the
 * text comes from arguments, which Android keeps when it recreates the fragment.
 */
package com.m3839.union.fcm.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sdk.core.fcm.base.ui.BaseDialogFragment;
import app.util.ViewUtils;

public class PolicyDialog extends BaseDialogFragment {

    /**
     * Filled by initArguments and shown by initData.
     */
    public String content;
    public TextView contentView;
    public TextView knowButton;

    public static PolicyDialog newInstance(String content) {
        PolicyDialog dialog = new PolicyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getLayoutName() {
        return "fcm_login_policy";
    }

    @Override
    public void initListener() {
        // Needs knowButton, so initView must have run before this.
        knowButton.setOnClickListener(new PolicyClickListener(this));
    }

    @Override
    public void initView(View rootView) {
        contentView = rootView.findViewById(ViewUtils.getResourceId(getActivity(), "tv_content"));
        knowButton = rootView.findViewById(ViewUtils.getResourceId(getActivity(), "tv_know"));
    }

    @Override
    public void initArguments() {
        // Expects the dialog to have been built through newInstance, which sets the arguments. A
        // null content leaves the view blank.
        content = getArguments().getString("content");
    }

    @Override
    public void initData() {
        contentView.setText(content);
        // The button text is fixed, and only the body text comes from the server.
        knowButton.setText("去认证");
    }
}
