package sdk.core.fcm.base.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.ViewUtils;

/**
 * Blocking dialog inflated from the layout named by getLayoutName. The hooks run in this order:
 * read arguments, bind views, set listeners, fill data.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract String getLayoutName();

    public void initArguments() {
    }

    public abstract void initView(View rootView);

    public void initListener() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither back press nor an outside touch dismisses the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before any content is set, which happens only after onCreateDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // Transparent, so only what the layout draws is visible around its content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout root's size is dropped when it is inflated for a dialog, so the window sets it.
        getDialog().getWindow().setLayout(ViewUtils.dpToPx(getActivity(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; DialogFragment adds the returned view itself.
        View rootView = inflater.inflate(ViewUtils.getLayoutId(getActivity(), getLayoutName()), container, false);
        // All hooks run before the view is returned, so initView can use what initArguments read.
        initArguments();
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }
}
