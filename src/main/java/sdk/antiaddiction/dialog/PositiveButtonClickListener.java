package sdk.antiaddiction.dialog;

import android.view.View;

/**
 * Needs two entries in buttonBeans; with fewer, get(1) throws on click.
 */
public class PositiveButtonClickListener implements View.OnClickListener {
    public final AntiDialogFragment fragment;
    public PositiveButtonClickListener(AntiDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shown only with two button configs; sends the second one's action.
        AntiDialogFragment.performAction(fragment,
                AntiDialogFragment.getPrimaryConfig(fragment).buttonBeans.get(1).func);
    }
}
