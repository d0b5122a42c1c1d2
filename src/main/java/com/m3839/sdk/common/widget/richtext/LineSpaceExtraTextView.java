package com.m3839.sdk.common.widget.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for rich text: setCustomText drops the trailing line breaks Html adds after the last
 * paragraph, so no extra line space is left below the text.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int end = builder.length();
        // Only trailing '\n' characters are trimmed; inner breaks and spans stay, and text made
        // only of line breaks ends up empty.
        while (end > 0 && builder.charAt(end - 1) == '\n') {
            end--;
        }
        builder.delete(end, builder.length());
        setText(builder);
    }
}
