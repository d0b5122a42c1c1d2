/*
 * Dialog built from a layout resource looked up by name, with no title, a transparent window
 * background and cancelling disabled. getView resolves a view id by name; the setters use it and
 * return the dialog for chaining.
 */
package sdk.platform.core.support.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.util.ViewUtils;

/**
 * Non-cancelable dialog on an activity, inflated from the layout named in the constructor; views
 * are addressed by their id names.
 */
public class CommonDialog extends Dialog {
    public final Activity activity;
    public final View contentView;

    public CommonDialog(Activity activity, String layoutName) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's own layout parameters are not applied.
        contentView = LayoutInflater.from(activity).inflate(ViewUtils.getLayoutId(activity, layoutName), null);
        setContentView(contentView);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public View getView(String name) {
        // A name missing from the layout yields null here, and the setters then throw
        // NullPointerException.
        return contentView.findViewById(ViewUtils.getViewId(activity, name));
    }

    public CommonDialog setText(String name, CharSequence text) {
        ((TextView) getView(name)).setText(text);
        return this;
    }

    public CommonDialog setVisibility(String name, int visibility) {
        getView(name).setVisibility(visibility);
        return this;
    }

    public CommonDialog setOnViewClickListener(String name, final OnViewClickListener listener) {
        // The dialog is passed along so the listener can dismiss it.
        getView(name).setOnClickListener(v -> listener.onClick(CommonDialog.this, v));
        return this;
    }
}
