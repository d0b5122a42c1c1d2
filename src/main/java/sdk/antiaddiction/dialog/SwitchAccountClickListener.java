/*
 * Click listener that runs the close-button action of the fragment's primary config through
 * AntiDialogFragment.performAction.
 */
package sdk.antiaddiction.dialog;

import android.view.View;

public class SwitchAccountClickListener implements View.OnClickListener {
    public final AntiDialogFragment fragment;
    public SwitchAccountClickListener(AntiDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AntiDialogFragment.performAction(fragment,
                AntiDialogFragment.getPrimaryConfig(fragment).closeButtonBean.func);
    }
}
