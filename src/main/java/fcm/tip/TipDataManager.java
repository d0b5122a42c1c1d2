package fcm.tip;

import java.util.List;

/**
 * Dates and texts of the teen-mode prompt: listed holiday and rest dates are play days besides
 * Fri/Sat/Sun (TimeRules); the two texts label the prompt's enter and leave buttons.
 */
public class TipDataManager {
    public List<String> holidayDates;
    public List<String> restDates;
    public String primaryText;
    public String secondaryText;

    /**
     * Null lists are kept as null and read as "no listed dates".
     */
    public void setData(List<String> holidayDates, List<String> restDates, String primaryText, String secondaryText) {
        // The lists are stored by reference, so later changes the caller makes to them show up in
        // isPlayDay.
        this.holidayDates = holidayDates;
        this.restDates = restDates;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static class InstanceHolder {
        public static final TipDataManager INSTANCE = new TipDataManager();
    }
}
