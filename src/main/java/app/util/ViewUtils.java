package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class ViewUtils {
    /**
     * Resolves the id by resource name in the activity's own package; an unknown name gives id 0,
     * so the lookup returns null.
     */
    public static View findView(Activity context, Resources resources, String name, String defType) {
        int id = resources.getIdentifier(name, defType, context.getPackageName());
        return context.findViewById(id);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
