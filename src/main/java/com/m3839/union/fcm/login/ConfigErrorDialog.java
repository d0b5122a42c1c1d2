/*
 * Dialog fragment shown when the login-switch server returns code 1101. It loads the
 * fcm_config_error_dialog layout, fills a fixed title, content and button text, and wires the
 * button to ConfigErrorClickListener. The init hooks are BaseDialogFragment overrides, and
 * initData and initListener use the views that initView looks up, so initView must run before
 * them.
 */
package com.m3839.union.fcm.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sdk.core.fcm.base.ui.BaseDialogFragment;
import app.util.ViewUtils;

public class ConfigErrorDialog extends BaseDialogFragment {

    public TextView titleView;
    public TextView contentView;
    public Button negativeButton;

    @Override
    public String getLayoutName() {
        return "fcm_config_error_dialog";
    }

    @Override
    public void initView(View rootView) {
        // Views are found by resource name through ViewUtils, so the layout must define these
        // exact names or the fields stay null.
        titleView = rootView.findViewById(ViewUtils.getResourceId(getActivity(), "tv_tip_title"));
        contentView = rootView.findViewById(ViewUtils.getResourceId(getActivity(), "tv_tip_content"));
        negativeButton = rootView.findViewById(ViewUtils.getResourceId(getActivity(), "dlg_btn_negative"));
    }

    @Override
    public void initArguments() {

    }

    @Override
    public void initData() {
        titleView.setText("接入提示");
        contentView.setText("\u9632\u6c89\u8ff7sdk\u63a5\u5165\u6d41\u7a0b\u6709\u5f02\u5e38\uff08\u672a\u5728\u5f00\u53d1\u8005\u5e73\u53f0\u7533\u8bf7\u5f00\u901a\u5e73\u53f0\u9632\u6c89\u8ff7\u670d\u52a1\uff09\uff0c\u8bf7\u68c0\u67e5\u786e\u8ba4\u3002");
        negativeButton.setText("退出游戏");
    }

    @Override
    public void initListener() {
        negativeButton.setOnClickListener(new ConfigErrorClickListener(this));
    }

}
