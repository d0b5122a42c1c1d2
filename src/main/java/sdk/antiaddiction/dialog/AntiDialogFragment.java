/*
 * Shows the anti-addiction dialog from a list of configs passed in the arguments. initArguments
 * reads the user fields and the list, and picks the type 1 config to display and the type 2 config
 * used on close. initData fills the policy texts, tips, link, buttons and switch-account entry
 * from that primary config, parsing HTML with the Html.fromHtml overload that suits the API level.
 * handleAction, also reachable through performAction, exits the game, opens an identity activity
 * in another app for a result, or closes the dialog with a notice. The fragment registers itself
 * with the manager singleton in onCreate and clears that reference in onDestroy.
 */
package sdk.antiaddiction.dialog;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ViewUtils;
import dorverex.model.DorveRexBean;
import sdk.core.SdkConfig;
import do2.if2.if2.initial.InitManager;
import sdk.core.fcm.account.AccountManager;
import sdk.core.fcm.base.ui.BaseDialogFragment;
import sdk.core.fcm.base.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 防沉迷弹窗
 */
public class AntiDialogFragment extends BaseDialogFragment {

    //切换用户
    public TextView switchAccountView;
    //公共信息
    public TextView publicPolicyView;
    //公共信息追加文案
    public TextView policyTipView;
    //温馨提示
    public TextView warmTipView;
    //详情
    public TextView detailView;
    //第一个按钮
    public Button negativeButton;
    //第二个按钮
    public Button positiveButton;
    //中间分割线
    public View dividerView;
    //弹窗配置列表
    public List<DorveRexBean> configList;
    //弹窗配置对象
    public DorveRexBean primaryConfig;
    //动作配置对象
    public DorveRexBean secondaryConfig;
    public String nickName;
    public String userId;
    public String platform;
    /**
     * Seconds before start, copied from the primary config's beforeStart in pickConfigs and
     * formatted by buildCountdownText.
     */
    public int durationSeconds;

    /**
     * Static accessors give the click listener classes the primary config and the action
     * dispatcher.
     */
    public static DorveRexBean getPrimaryConfig(AntiDialogFragment fragment) {
        return fragment.primaryConfig;
    }

    public static void performAction(AntiDialogFragment fragment, String action) {
        fragment.handleAction(action);
    }

    @Override
    public String getLayoutName() {
        return "hykb_anti_dialog_fragment";
    }

    @Override
    public void initArguments() {
        Bundle arg = getArguments();
        userId = arg.getString("uid");
        nickName = arg.getString("nick");
        platform = arg.getString("platform");
        // pickConfigs fills primaryConfig, secondaryConfig and durationSeconds from the list just
        // read.
        configList = arg.getParcelableArrayList("config");
        this.pickConfigs();
    }

    @Override
    public void initView(View view) {
        switchAccountView = view.findViewById(ViewUtils.getViewId(getActivity(), "tv_switch_account"));
        publicPolicyView = view.findViewById(ViewUtils.getViewId(getActivity(), "tv_public_policy"));
        policyTipView = view.findViewById(ViewUtils.getViewId(getActivity(), "tv_public_policy_tip"));
        warmTipView = view.findViewById(ViewUtils.getViewId(getActivity(), "tv_warm_tip"));
        detailView = view.findViewById(ViewUtils.getViewId(getActivity(), "tv_detail"));
        negativeButton = view.findViewById(ViewUtils.getViewId(getActivity(), "dlg_btn_negative"));
        positiveButton = view.findViewById(ViewUtils.getViewId(getActivity(), "dlg_btn_positive"));
        dividerView = view.findViewById(ViewUtils.getViewId(getActivity(), "view_btn_line"));
    }

    @Override
    public void initListener() {
        detailView.setOnClickListener(new DetailClickListener(this));

        negativeButton.setOnClickListener(new NegativeButtonClickListener(this));

        positiveButton.setOnClickListener(new PositiveButtonClickListener(this));

        switchAccountView.setOnClickListener(new SwitchAccountClickListener(this));
    }

    @Override
    public void initData() {
        // Without a type 1 config nothing is filled in, so the views keep their layout defaults.
        DorveRexBean primaryConfig = this.primaryConfig;
        if (primaryConfig == null) {
            return;
        }
        Logger.logTag("DevLog", primaryConfig.toString());
        //公共信息
        if (!TextUtils.isEmpty(primaryConfig.content)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                publicPolicyView.setText(Html.fromHtml(primaryConfig.content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                publicPolicyView.setText(Html.fromHtml(primaryConfig.content));
            }
        }

        //公共信息追加文案
        if (!TextUtils.isEmpty(primaryConfig.beforeStartFormat)) {
            //倒计时
            policyTipView.setVisibility(View.VISIBLE);
            // A non-empty beforeStartFormat takes precedence: the tip shows beforeStartText with
            // the formatted countdown spliced in. Otherwise a non-empty beforeStartText is shown
            // as it is, and with neither the tip view is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                policyTipView.setText(Html.fromHtml(buildCountdownText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                policyTipView.setText(Html.fromHtml(buildCountdownText()));
            }
        } else if (!TextUtils.isEmpty(primaryConfig.beforeStartText)) {
            policyTipView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                policyTipView.setText(Html.fromHtml(primaryConfig.beforeStartText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                policyTipView.setText(Html.fromHtml(primaryConfig.beforeStartText));
            }
        } else {
            policyTipView.setVisibility(View.GONE);
        }

        //温馨提示下
        if (primaryConfig.tips == null || primaryConfig.tips.size() == 0) {
            warmTipView.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                warmTipView.setText(Html.fromHtml(joinLines(primaryConfig.tips), Html.FROM_HTML_MODE_LEGACY));
            } else {
                warmTipView.setText(Html.fromHtml(joinLines(primaryConfig.tips)));
            }
            warmTipView.setVisibility(View.VISIBLE);
        }
        // The detail link shows only when the link object, its title and its URL are all present.
        if (primaryConfig.link == null || TextUtils.isEmpty(primaryConfig.link.title)
                || TextUtils.isEmpty(primaryConfig.link.url)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(primaryConfig.link.title);
            detailView.setVisibility(View.VISIBLE);
        }
        // The first button bean names the negative button; with no beans it keeps its layout text.
        if (primaryConfig.buttonBeans != null && primaryConfig.buttonBeans.size() > 0) {
            negativeButton.setText(primaryConfig.buttonBeans.get(0).name);
        }
        // A second bean shows the positive button and the divider and gives the negative button
        // the left-half background; otherwise the negative button gets the single-button
        // background and stands alone.
        if (primaryConfig.buttonBeans != null && primaryConfig.buttonBeans.size() > 1) {
            positiveButton.setText(primaryConfig.buttonBeans.get(1).name);
            positiveButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(ViewUtils.getDrawableId(getActivity(), "hykb_bg_default_dialog_left_btn"));
        } else {
            positiveButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            negativeButton.setBackgroundResource(ViewUtils.getDrawableId(getActivity(), "hykb_bg_default_dialog_single_btn"));
        }
        // The switch-account entry shows only when the config asks for it and
        // SdkConfig.showSwitchAccount is 1; the early return keeps it visible, every other path
        // hides it.
        if (primaryConfig.closeButtonBean != null && primaryConfig.closeButtonBean.show) {
            if (SdkConfig.showSwitchAccount == 1) {
                switchAccountView.setVisibility(View.VISIBLE);
                switchAccountView.setText(primaryConfig.closeButtonBean.name);
                switchAccountView.setEnabled(true);
                switchAccountView.setClickable(true);
                Logger.log(ViewUtils.newBuilder("防沉迷sdk环境=")
                        .append(primaryConfig.closeButtonBean.name).toString());
                return;
            }
        }
        switchAccountView.setVisibility(View.GONE);
    }

    /**
     * Splits durationSeconds into minutes and seconds, fills them into beforeStartFormat, and
     * places that result into beforeStartText at %before_start%. For example, 125 seconds gives
     * min 2 and sec 5, so a format of %min%:%sec% becomes 2:5. It reads primaryConfig, so it
     * relies on a type 1 config having been picked.
     */
    public String buildCountdownText() {
        int remainSeconds = this.durationSeconds;
        // Under 60 seconds, min is 0 and sec is the whole value; 45 gives 0 and 45, the same
        // result plain division and remainder would give.
        int min = remainSeconds < 60 ? 0 : remainSeconds / 60;
        int sec = remainSeconds < 60 ? remainSeconds : remainSeconds % 60;
        String beforeStartFormat =
                primaryConfig.beforeStartFormat.replace("%min%", String.valueOf(min)).replace("%sec%",
                        String.valueOf(sec));
        return primaryConfig.beforeStartText.replace("%before_start%", beforeStartFormat);
    }

    /**
     * Scans every entry. A later bean of the same type replaces an earlier one, so the last type 1
     * and the last type 2 entries win. Null entries and other types are skipped, and a null list
     * leaves both configs unset.
     */
    public final void pickConfigs() {
        int size = configList != null ? configList.size() : 0;
        for (int i = 0; i < size; i++) {
            DorveRexBean bean = configList.get(i);
            if (bean != null && bean.type == 1) {
                this.primaryConfig = bean;
                this.durationSeconds = primaryConfig.beforeStart;
            } else if (bean != null && bean.type == 2) {
                this.secondaryConfig = bean;

            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code handleAction uses when it opens the identity activity; a null
        // result intent is ignored.
        if (requestCode == 1002) {
            if (data == null) {
                return;
            }

            boolean success = data.getBooleanExtra("status", false);
            String msg = data.getStringExtra("msg");
            Logger.logTag("AntiLog","status = " + success +", msg = " + msg);
            // On success the manager is reset, then onElapsed receives the shared timer's elapsed
            // seconds, and the dialog closes allowing state loss. On failure a non-empty message
            // is shown as a toast and the dialog stays open.
            if (success) {
                FirstDialogManager.Holder.INSTANCE.reset();

                FirstDialogManager.Holder.INSTANCE.onElapsed(CountdownTimer.getInstance().elapsedSeconds);
                this.dismissAllowingStateLoss();
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ViewUtils.showToast(getActivity(), msg);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this dialog with the manager singleton so other code, such as
        // DialogActionTask, can reach and dismiss it.
        FirstDialogManager.Holder.INSTANCE.setAntiDialog(this);
    }

    @Override
    public void onDestroy() {
        // Clears the manager's weak reference and nulls the field, so the manager stops pointing
        // at this destroyed dialog.
        FirstDialogManager manager = FirstDialogManager.Holder.INSTANCE;
        WeakReference<DialogFragment> antiDialogRef = manager.antiDialogRef;
        if (antiDialogRef != null) {
            antiDialogRef.clear();
            manager.antiDialogRef = null;
        }
        super.onDestroy();
    }

    /**
     * A null list gives an empty string, and so does an empty list. For example, a and b give
     * a<br>b.
     */
    public final String joinLines(List<String> paragraphs) {
        if (paragraphs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs.size(); i++) {
            // The text is read as HTML, so paragraphs are parted by a line break tag.
            if (i > 0) {
                sb.append("<br>");
            }
            sb.append(paragraphs.get(i));
        }
        return sb.toString();
    }


    /**
     * Dispatches a button action string through the manager singleton; unknown actions do nothing.
     */
    public final void handleAction(String action) {
        FirstDialogManager manager = FirstDialogManager.Holder.INSTANCE;
        switch (action) {
            // Closes the dialog, drops the current user and login callback, resets the manager,
            // reports error 2005 to the init callback, then exits the app.
            case "exit_game":
                this.dismissAllowingStateLoss();
                AccountManager accountManager = AccountManager.InstanceHolder.INSTANCE;
                accountManager.currentUser = null;
                accountManager.loginCallback = null;
                manager.reset();
                InitManager.InstanceHolder.INSTANCE.onError(2005, "退出游戏或者注销账号");
                ViewUtils.exitApp(getActivity());
                break;
            case "wssfxx":
                // Returns early when ViewUtils.isFastClick reports a fast click.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The other app's version name is only logged; if reading it throws, an empty
                // string is logged instead.
                String hykbAppVersion;
                try {
                    hykbAppVersion = getActivity().getPackageManager().getPackageInfo("com.xmcy.hykb", 0).versionName;
                } catch (Exception e) {
                    hykbAppVersion = "";
                }
                Logger.logTag("AntiLog", "hykbAppVersion = " + hykbAppVersion);
                // If the version check against 237 fails, the manager shows an install guide.
                // Otherwise the other app's identity activity is opened explicitly with the user
                // fields, game id and a fixed key, and its answer comes back to onActivityResult
                // under 1002.
                if (!ViewUtils.isAppVersionAtLeast(getActivity(), 237L)) {
                    manager.showInstallGuide(getActivity());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("uid", userId);
                    intent.putExtra("nick", nickName);
                    intent.putExtra("platform", platform);
                    intent.putExtra("app_id", SdkConfig.gameId);
                    intent.putExtra("key", "loginsdk");
                    intent.setComponent(
                            new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
                    startActivityForResult(intent, 1002);
                }
                break;
            // Shows the type 2 config's content and link as a notice when one exists, reports
            // 2008, then closes this dialog.
            case "exit_popup":
                if (secondaryConfig != null) {
                    manager.showNotice(secondaryConfig.content, secondaryConfig.link);
                }
                InitManager.InstanceHolder.INSTANCE.onError(2008, "防沉迷弹窗的关闭");

                this.dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
