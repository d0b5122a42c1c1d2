/*
 * Link-click handler for the maintenance text: a link that ViewUtils accepts as valid opens
 * through ViewUtils.openUrl with the text view's context.
 */
package sdk.lib.union.initial.dialog;

import android.widget.TextView;

import app.util.ViewUtils;
import sdk.lib.union.internal.widget.link.ClickableMovementMethod;

public class MaintenanceLinkHandler implements ClickableMovementMethod.OnLinkClickListener {

    public MaintenanceLinkHandler(MaintenanceDialogFragment dialog) {
    }

    @Override
    public boolean onClick(TextView widget, String url) {
        // Both branches return true; an invalid URL gets no other action here.
        if (ViewUtils.isValidUrl(url)) {
            ViewUtils.openUrl(widget.getContext(), url);
            return true;
        }
        return true;
    }
}
