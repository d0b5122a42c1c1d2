/*
 * Keeps a few int, boolean and long settings in one private SharedPreferences file, reached
 * through the single instance in InstanceHolder. Every getter and setter goes through getValue or
 * putValue. Those two methods pick the typed SharedPreferences call from the runtime class of the
 * default or value passed in. So the Java type at the call site decides how an entry is written
 * and read back. The same key must therefore always be used with the same type.
 */
package fcm.tip;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmPrefs {
    private static final String KEY_TEST_LAST_PAGE = "key_test_last_page";

    private static final String KEY_FCM_ORIENTATION = "key_fcm_orientation";

    /**
     * Used alone as the key of the global open flag, and as a suffix after a user key for a
     * per-user flag.
     */
    private static final String FCM_OPEN = "hykb_fcm_open";

    /**
     * Private constructor, so InstanceHolder.INSTANCE is the only instance.
     */
    private FcmPrefs() {
    }

    public void setTestLastPage( Context context,  int page) {
        putValue(context, KEY_TEST_LAST_PAGE, page);
    }

    public Integer getOrientation( Context context, int defValue) {
        // The int default autoboxes to Integer, which sends getValue into its getInt branch.
        return (Integer) getValue(context, KEY_FCM_ORIENTATION, defValue);
    }

    public void setOrientation( Context context, int orientation) {
        putValue(context, KEY_FCM_ORIENTATION, orientation);
    }

    public boolean isFcmOpen( Context context, boolean defValue) {
        return (boolean) getValue(context, FCM_OPEN, defValue);
    }

    public boolean isFcmOpen( Context context,  String userId) {
        // The key is the user key followed by FCM_OPEN, so each user has a separate flag; a null
        // userId concatenates as the text "null". The default is false.
        return (boolean) getValue(context, userId + FCM_OPEN, false);
    }

    public void setFcmOpen( Context context,  boolean open) {
        putValue(context, FCM_OPEN, open);
    }

    public void putLong( Context context,  String key,  long value) {
        putValue(context, key, value);
    }

    public final Object getValue( Context context,  String key,  Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(
                "hykb_single_fcm", Context.MODE_PRIVATE);
        // Dispatches on the simple class name of the default. A default of any other type, such as
        // Double, returns null, and a null default throws NullPointerException here.
        String type = defValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defValue);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defValue);
        }
        return null;
    }

    public final void putValue( Context context,  String key,  Object object) {
        // Uses the same dispatch as getValue; a value of any other type writes nothing, yet apply
        // still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(
                "hykb_single_fcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        } else {
            if ("String".equals(type)) {
                editor.putString(key, (String) object);
            }
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following getValue already sees the value.
        editor.apply();
    }

    /**
     * The holder class is initialised on first access, which creates the instance lazily.
     */
    public static class InstanceHolder {
        public static final FcmPrefs INSTANCE = new FcmPrefs();
    }
}
