/*
 * Plain holder of one run's teen-mode settings: contact and guardian password, extra play dates,
 * the prompt's button texts and hint, and the play window bounds.
 */
package fcm.tip;

import java.util.List;

/**
 * Teen-mode settings of the current run, filled by HolidayManager.apply from the config.
 */
public class PlayInfo {
    public String contact;
    public String password;
    public List<String> holidayDates;
    public List<String> restDates;
    public String primaryText;
    public String secondaryText;
    public int orientation;
    public String hint;
    public String userId;
    public String startTime;
    public String endTime;
    public String ruleText;

    /**
     * These getters return the fields as stored, or null when a field was never set.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getContact() {
        return contact;
    }
}
