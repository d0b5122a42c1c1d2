package sdk.platform.core.support.widget.dialog;

import android.view.View;

/**
 * Click on one view of a CommonDialog.
 */
public interface OnViewClickListener {
    /**
     * dialog is the one the clicked view belongs to, so the listener can dismiss it.
     */
    void onClick(CommonDialog dialog, View view);
}
