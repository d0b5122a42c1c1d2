/*
 * Handles the maintenance dialog's button. It closes the dialog, reports code 1102 with an
 * exit-game message to the registered login callback, then exits through ViewUtils with the
 * dialog's activity.
 */
package sdk.lib.union.initial.dialog;

import android.view.View;

import com.m3839.union.fcm.login.LoginFlowListener;

import app.util.ViewUtils;
import do2.if2.if2.initial.InitManager;
import sdk.lib.union.initial.listener.ManagerCallback;

public class DismissClickListener implements View.OnClickListener {

    public final MaintenanceDialogFragment dialog;

    public DismissClickListener(MaintenanceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The allowing-state-loss variant does not throw when the activity has already saved its
        // state.
        dialog.dismissAllowingStateLoss();
        ManagerCallback callback = InitManager.InstanceHolder.INSTANCE.callback;
        // The callback is cast to LoginFlowListener, so it must implement it.
        if (callback != null) ((LoginFlowListener) callback).onFailure(1102, "退出游戏");
        ViewUtils.exitGame(dialog.getActivity());
    }
}
