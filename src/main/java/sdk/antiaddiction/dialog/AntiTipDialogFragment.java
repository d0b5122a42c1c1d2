/*
 * Dialog fragment set up through BaseDialogFragment's hooks: getLayoutName names the layout,
 * initView finds the views by resource name, initListener wires the button, and initData fills the
 * texts. The later hooks use the views that initView stores, so they rely on it running first.
 */
package sdk.antiaddiction.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ViewUtils;
import sdk.core.SdkConfig;
import sdk.core.fcm.base.ui.BaseDialogFragment;

/**
 * Network tip: shows SdkConfig.networkErrorTip (and fallbackText when set); its button leaves the
 * game so the player can re-enter it.
 */
public class AntiTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public Button exitButton;

    public static AntiTipDialogFragment newInstance() {
        return new AntiTipDialogFragment();
    }

    @Override
    public String getLayoutName() {
        return "fcm_config_error_dialog";
    }

    @Override
    public void initView(View rootView) {
        // Ids are looked up by name, so these names must match the ids in the
        // fcm_config_error_dialog layout.
        titleView = rootView.findViewById(ViewUtils.getViewId(getActivity(), "tv_tip_title"));
        contentView = rootView.findViewById(ViewUtils.getViewId(getActivity(), "tv_tip_content"));
        exitButton = rootView.findViewById(ViewUtils.getViewId(getActivity(), "dlg_btn_negative"));
    }

    @Override
    public void initListener() {
        exitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText("温馨提示");
        String content = SdkConfig.networkErrorTip;
        // TextUtils.isEmpty also covers null, so only a non-empty fallback adds a second line.
        if (!TextUtils.isEmpty(SdkConfig.fallbackText)) {
            content = content + "\n" + SdkConfig.fallbackText;
        }
        contentView.setText(content);
        exitButton.setText("退出游戏");
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed still works after the activity has saved its state;
        // the game then exits through ViewUtils.exitGame.
        dismissAllowingStateLoss();
        ViewUtils.exitGame(getActivity());
    }
}
