/*
 * Link movement method that offers a tapped URLSpan to an optional listener before the default
 * link handling. onTouchEvent intercepts only finger-up events while a listener is set. findLink
 * turns the touch point into a text offset and picks the link there, and a true answer from the
 * listener consumes the event.
 */
package sdk.lib.union.internal.widget.link;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that hands a tapped link's url to onLinkClickListener; when the listener
 * returns false (or there is none) the link opens the default way.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * Shared instance; it must not carry a listener (see MaintenanceDialogFragment).
     */
    public static final ClickableMovementMethod singleInstance = new ClickableMovementMethod();

    public OnLinkClickListener onLinkClickListener;

    public interface OnLinkClickListener {
        boolean onClick(TextView widget, String url);
    }

    public void attach(TextView textView) {
        textView.setMovementMethod(this);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            URLSpan link = findLink(widget, buffer, event);
            // Returning true skips super, so the default opening of the link does not happen.
            if (link != null && onLinkClickListener.onClick(widget, link.getURL())) {
                Selection.removeSelection(buffer);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static URLSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        // Before the first layout pass there is no Layout to map the touch onto.
        if (layout == null) {
            return null;
        }
        // View coordinates become layout coordinates: padding is subtracted and scroll added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        // If several links cover the offset, the first one returned is used.
        return links.length > 0 ? links[0] : null;
    }
}
