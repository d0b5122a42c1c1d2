package sdk.lib.union.internal.widget.link;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for the maintenance text. Html itself handles the tags the text uses (p, br, font,
 * a, b); any other tag is dropped and its text kept.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Called on open and close of each tag Html does not know; doing nothing leaves the text
     * between them unstyled.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
