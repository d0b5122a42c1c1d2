/*
 * Receives the result of a holiday-date request and turns it into a HolidayManager.apply call. On
 * success it records today's date as the request date and rebuilds the config with the returned
 * holiday and rest dates, carrying over the other display settings except skipCheck. On failure it
 * applies the original config unchanged, so apply is reached on both paths.
 */
package app.sdk;

import android.app.Activity;

import app.sdk.core.HolidayLogger;
import app.sdk.data.HolidayData;
import app.sdk.net.FcmListener;
import app.util.ViewUtils;
import fcm.tip.FcmPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HolidayCallback implements FcmListener {
    public final HolidayConfig config;
    public final Activity activity;
    public final HolidayManager manager;
    public final FcmCallback listener;

    public HolidayCallback(HolidayManager manager, Activity activity, HolidayConfig config, FcmCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.config = config;
        this.listener = listener;
    }


    @Override
    public void onSuccess(HolidayData data) {
        HolidayLogger.log("onSuccess", ViewUtils.newBuilder("data=").append(data.toString()).toString());
        // The stored day is formatted as yyyy-MM-dd in the device's default time zone and is
        // written before apply runs.
        FcmPrefs.InstanceHolder.INSTANCE.putValue(this.activity, "hkyb_request_holiday_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        HolidayConfig.Builder builder = new HolidayConfig.Builder();
        builder.holidayDates = data.holidayDates;
        builder.restDates = data.restDates;
        builder.orientation = config.orientation;
        // This goes through getPassword, not the field, so an invalid password is already replaced
        // by the default here.
        builder.password = config.getPassword();
        builder.contact = config.contact;
        builder.scale = config.scale;
        builder.ratio = config.ratio;
        builder.secondaryText = config.secondaryText;
        builder.primaryText = config.primaryText;
        builder.hint = config.hint;
        // The returned lists replace the caller's dates rather than merging with them.
        this.manager.apply(this.activity, builder.build(), this.listener);

    }

    @Override
    public void onFailed(int code, String msg) {
        HolidayLogger.log("onFailed", "code=" + code + "msg=" + msg);
        // The original config, with whatever dates it already holds, is applied once; nothing here
        // retries the request.
        this.manager.apply(this.activity, this.config, this.listener);
    }
}
