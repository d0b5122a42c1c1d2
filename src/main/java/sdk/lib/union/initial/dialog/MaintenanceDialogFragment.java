/*
 * Dialog shown while the game is under maintenance. The HTML text comes in through the fragment
 * arguments. The base class hooks read it, find the views by name, wire the button to
 * DismissClickListener, and render links in green with clicks sent to MaintenanceLinkHandler.
 * initData uses fields set in initArguments and initView, so those must run first.
 */
package sdk.lib.union.initial.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;

import com.m3839.sdk.common.widget.richtext.LineSpaceExtraTextView;

import app.util.ViewUtils;
import sdk.core.fcm.base.ui.BaseDialogFragment;
import sdk.lib.union.internal.widget.link.ClickableMovementMethod;
import sdk.lib.union.internal.widget.link.HtmlTagHandler;

public class MaintenanceDialogFragment extends BaseDialogFragment {

    public String content;
    public LineSpaceExtraTextView contentView;
    public Button confirmButton;

    /**
     * The content travels in the arguments Bundle, so Android restores it if the fragment is
     * recreated.
     */
    public static MaintenanceDialogFragment newInstance(String content) {

        MaintenanceDialogFragment fragment = new MaintenanceDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString("maintenance_content", content);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public String getLayoutName() {
        // The layout and view ids are looked up by name at run time through ViewUtils, so these
        // names must match the resources.
        return "hykb_init_maintenance_dialog_fragment";
    }

    @Override
    public void initView(View view) {
        contentView = view.findViewById(ViewUtils.getViewId(getActivity(),
                "tv_maintenance_content"));
        confirmButton = view.findViewById(ViewUtils.getViewId(getActivity(),
                "dlg_btn_negative"));

        // A transparent highlight hides the selection background when a link is pressed.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void initListener() {

        confirmButton.setOnClickListener(new DismissClickListener(this));

    }

    @Override
    public void initArguments() {
        content = getArguments().getString("maintenance_content");
    }

    @Override
    public void initData() {

        // Empty or null content leaves the text view as laid out, with no link handling attached.
        if (!TextUtils.isEmpty(content)) {
            ClickableMovementMethod movementMethod = new ClickableMovementMethod();
            contentView.setMovementMethod(movementMethod);
            ClickableMovementMethod.OnLinkClickListener linkClickListener =
                    new MaintenanceLinkHandler(this);
            // A freshly created movement method is never the shared singleton, so this check
            // passes. It keeps a listener that references this fragment off the shared instance.
            if (movementMethod == ClickableMovementMethod.singleInstance) {
                throw new UnsupportedOperationException("Setting a click listener on the instance returned by getInstance() is not supported to avoid memory leaks. Please use newInstance() or any of the linkify() methods instead.");
            }
            movementMethod.onLinkClickListener = linkClickListener;
            movementMethod.attach(contentView);

            // HtmlTagHandler handles tags that Html.fromHtml does not know, and anchors become
            // URLSpans.
            Spanned document = Html.fromHtml(content, null, new HtmlTagHandler());

            //先取出URLSpan
            SpannableStringBuilder spannable = new SpannableStringBuilder(document);
            // Spans are read from the editable copy, so the added color spans land on the same
            // text that is shown.
            URLSpan spans[] = spannable.getSpans(0, document.length(), URLSpan.class);
            int colorToApply = Color.parseColor("#23c268");
            for(URLSpan urlSpan : spans ) {
                //拿到起始点和结束点
                int start  = spannable.getSpanStart(urlSpan);
                int end  = spannable.getSpanEnd(urlSpan);
                //添加自定义的urlSpan
                spannable.setSpan(new LinkColorSpan(this, colorToApply),start,end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            contentView.setCustomText(spannable);
            contentView.setMovementMethod(movementMethod);
        }
    }

}
