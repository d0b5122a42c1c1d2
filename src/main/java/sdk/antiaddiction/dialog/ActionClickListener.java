/*
 * Handles a click on a common dialog's link. When the held link config has a non-empty URL, it
 * builds a view intent for that URL and starts it from the manager's current activity; otherwise
 * the click does nothing.
 */
package sdk.antiaddiction.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import dorverex.model.LinkBean;
import sdk.platform.core.support.widget.dialog.CommonDialog;
import sdk.platform.core.support.widget.dialog.OnViewClickListener;

public class ActionClickListener implements OnViewClickListener {
    public final FirstDialogManager host;
    public final LinkBean config;
    public ActionClickListener(FirstDialogManager host, LinkBean config) {
        this.host = host;
        this.config = config;
    }

    @Override
    public void onClick(CommonDialog dialog, View view) {
        if (this.config != null && !TextUtils.isEmpty(config.url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(config.url));
            host.activity.startActivity(intent);
        }
    }
}
