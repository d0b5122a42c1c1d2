package sdk.antiaddiction.dialog;

import android.view.View;

import app.util.ViewUtils;

/**
 * Opens the url of the fragment's primary config link in the fragment's activity.
 */
public class DetailClickListener implements View.OnClickListener {
    public final AntiDialogFragment fragment;
    public DetailClickListener(AntiDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The detail view is visible only when the link has a url.
        ViewUtils.openUrl(fragment.getActivity(), AntiDialogFragment.getPrimaryConfig(fragment).link.url);
    }
}
