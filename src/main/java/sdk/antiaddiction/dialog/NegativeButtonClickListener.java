package sdk.antiaddiction.dialog;

import android.view.View;

/**
 * Needs at least one entry in the primary config's buttonBeans; with an empty list the click
 * throws.
 */
public class NegativeButtonClickListener implements View.OnClickListener {
    public final AntiDialogFragment fragment;
    public NegativeButtonClickListener(AntiDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The first button carries the action of the first button config.
        AntiDialogFragment.performAction(fragment,
                AntiDialogFragment.getPrimaryConfig(fragment).buttonBeans.get(0).func);
    }
}
