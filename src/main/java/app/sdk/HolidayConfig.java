/*
 * Holds the settings that HolidayManager.apply copies into the tip manager: display texts,
 * contact, password, orientation and the holiday and rest date lists. A Builder with public fields
 * and a few chainable setters gathers the values, and build copies them into a new config. The
 * constructor never reads its SdkConfig argument.
 */
package app.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayConfig {
    public float ratio;
    public float scale;
    public String contact;
    /**
     * Each config owns its lists, and the constructor copies the builder's entries into them, so
     * later edits to the builder's lists don't reach a built config.
     */
    public List<String> holidayDates = new ArrayList<>();
    public List<String> restDates = new ArrayList<>();
    public String password;
    public String primaryText;
    public String secondaryText;
    /**
     * When true, HolidayManager.show applies the config directly, with no date check or request.
     */
    public boolean skipCheck;
    public String hint;
    public int orientation;

    public HolidayConfig(Builder builder, SdkConfig sdkConfig) {
        this.ratio = builder.ratio;
        this.scale = builder.scale;
        this.contact = builder.contact;
        this.password = builder.password;
        // A null builder list, e.g. after assigning a null list from HolidayData, yields an empty
        // list instead of a crash.
        this.holidayDates.addAll(builder.holidayDates == null ? new ArrayList<>() : builder.holidayDates);
        this.restDates.addAll(builder.restDates == null ? new ArrayList<>() : builder.restDates);
        this.primaryText = builder.primaryText;
        this.secondaryText = builder.secondaryText;
        this.orientation = builder.orientation;
        this.skipCheck = builder.skipCheck;
        this.hint = builder.hint;
    }

    public String getContact() {
        return this.contact;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Only a non-empty four-character password is used; anything else, such as null, "" or
     * "12345", falls back to the built-in default.
     */
    public String getPassword() {
        return !TextUtils.isEmpty(password) && password.length() == 4 ? password : "3839";
    }

    public float getScale() {
        return this.scale;
    }

    public String getHint() {
        return this.hint;
    }

    public static class Builder {
        public float ratio;
        public float scale;
        public String contact;
        public String hint;
        public List<String> holidayDates = new ArrayList<>();
        public List<String> restDates = new ArrayList<>();
        public String password;
        public String primaryText;
        public String secondaryText;
        public boolean skipCheck;
        public int orientation;

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setContact(String contact) {
            this.contact = contact;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public HolidayConfig build() {
            // No SdkConfig is passed, since the constructor ignores it.
            return new HolidayConfig(this, null);
        }

    }
}
