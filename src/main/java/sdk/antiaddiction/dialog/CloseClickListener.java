/*
 * Closes the manager's notice dialog and clears the manager's noticeDialog field, so the manager
 * no longer holds the closed dialog.
 */
package sdk.antiaddiction.dialog;

import android.view.View;

import sdk.platform.core.support.widget.dialog.CommonDialog;
import sdk.platform.core.support.widget.dialog.OnViewClickListener;

public class CloseClickListener implements OnViewClickListener {
    public final FirstDialogManager host;
    public CloseClickListener(FirstDialogManager host) {
        this.host = host;
    }

    @Override
    public void onClick(CommonDialog dialog, View view) {
        dialog.dismiss();
        host.noticeDialog = null;
    }
}
