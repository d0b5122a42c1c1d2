package fcm.tip;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Teen-mode play rules: play days are Friday, Saturday, Sunday and the listed holiday and rest
 * dates; play is allowed on those days from FcmTipManager.getStartTime to getEndTime. Times are
 * read in the default time zone.
 */
public class TimeRules {

    /**
     * "HH:mm:ss" to seconds of the day: "20:00:00" gives 72000.
     */
    public int toSeconds(String time) {
        String[] parts = time.split(":");
        // Needs exactly three numeric parts: "20:00" throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    public int getNowSeconds() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * Friday to Sunday, or a date ("yyyy-MM-dd") listed as holiday or rest day.
     */
    public boolean isPlayDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return true;
        }
        // Listed dates must match this format exactly, with month and day zero-padded. A fresh
        // formatter per call avoids sharing a SimpleDateFormat across threads.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        TipDataManager data = TipDataManager.InstanceHolder.INSTANCE;
        return isListed(data.holidayDates, today) || isListed(data.restDates, today);
    }

    private boolean isListed(List<String> dates, String date) {
        return dates != null && dates.contains(date);
    }

    /**
     * A play day and now within [start, end): 20:00:00 is inside, 21:00:00 is not.
     */
    public boolean canPlay() {
        FcmTipManager manager = FcmTipManager.InstanceHolder.INSTANCE;
        int now = getNowSeconds();
        // Start and end are seconds of the same day. If start is not before end, no time qualifies
        // and play is never allowed.
        return isPlayDay() && now >= manager.getStartTime() && now < manager.getEndTime();
    }

    /**
     * Seconds from now to the end of the play window; negative after it.
     */
    public long getRemainingSeconds() {
        // At 20:45:00 with an end of 21:00:00 this gives 900.
        return FcmTipManager.InstanceHolder.INSTANCE.getEndTime() - getNowSeconds();
    }

    /**
     * Prefix of the per-user teen-mode flag in FcmPrefs.
     */
    public String getUserKey() {
        return FcmTipManager.InstanceHolder.INSTANCE.getUserId();
    }

    public static class InstanceHolder {
        public static final TimeRules instance = new TimeRules();
    }
}
