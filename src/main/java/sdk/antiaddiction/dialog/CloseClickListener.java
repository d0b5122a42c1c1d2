package sdk.antiaddiction.dialog;

import android.view.View;
import android.widget.ImageView;

import sdk.platform.core.support.widget.dialog.CommonDialog;
import sdk.platform.core.support.widget.dialog.OnViewClickListener;

public class CloseClickListener implements OnViewClickListener {
    public final FirstDialogManager host;
    public CloseClickListener(FirstDialogManager host) {
        this.host = host;
    }

    @Override
    public void onClick(CommonDialog dialog, View view) {
        // The cast expects the close control to be an ImageView.
        ImageView imageView = (ImageView) view;
        dialog.dismiss();
        // Clears the manager's reference so a new notice can be created next time.
        host.noticeDialog = null;
    }
}
