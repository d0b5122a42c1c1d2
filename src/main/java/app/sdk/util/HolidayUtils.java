package app.sdk.util;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import fcm.tip.FcmPrefs;

/**
 * The holiday dates are requested at most once a day: HolidayCallback stores the date of the last
 * successful request.
 */
public class HolidayUtils {

    public static boolean needRequestHoliday(Activity activity) {
        String lastDate = (String) FcmPrefs.InstanceHolder.INSTANCE.getValue(activity, "hkyb_request_holiday_date", "");
        // Compares calendar days in the default time zone, so requests at 23:59 and 00:01 fall on
        // different days. With no stored date, the first check returns true.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return !today.equals(lastDate);
    }
}
