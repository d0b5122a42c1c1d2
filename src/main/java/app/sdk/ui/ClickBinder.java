package app.sdk.ui;

import android.view.View;

import app.util.ViewUtils;
import fcm.tip.DialogListener;

/**
 * Reports clicks on a window's view: the close view (iv_close) as ACTION_CLICK_CLOSE, any other
 * view as ACTION_CLICK_INNER.
 */
public class ClickBinder implements View.OnClickListener {
    public final DialogBuilder builder;
    public final DialogListener listener;

    /**
     * Replaces any click listener the view had. A null listener makes clicks do nothing.
     */
    public ClickBinder(DialogBuilder builder, View view, DialogListener listener) {
        this.builder = builder;
        this.listener = listener;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The id is looked up by name on each click, and a view without it counts as inner.
            // The second argument is always null.
            boolean close = v.getId() == ViewUtils.getViewId(builder.context, "iv_close");
            listener.onAction(close ? DialogBuilder.ACTION_CLICK_CLOSE : DialogBuilder.ACTION_CLICK_INNER, null);
        }
    }
}
