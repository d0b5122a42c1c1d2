package sdk.lib.union.initial.dialog;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Colours a link of the maintenance text; the URLSpan beneath it handles the tap.
 */
public class LinkColorSpan extends CharacterStyle implements UpdateAppearance {

    public final int color;

    /**
     * Only the colour is kept; the fragment argument is not stored.
     */
    public LinkColorSpan(MaintenanceDialogFragment fragment, int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
    }
}
