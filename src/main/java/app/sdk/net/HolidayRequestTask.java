/*
 * run sends one signed POST, and the HTTP callback passes the body to handleResponse or the error
 * to postFailed. handleResponse treats code 1000 as success: it builds HolidayData from the
 * holiday and rest arrays and writes both lists through HolidayDao. It stores holidays with false
 * and rest days with true, and only then posts onSuccess. Other codes, parse errors and storage
 * errors become onFailed. Both listener calls go through ThreadUtils.runOnMainThread, whatever
 * thread the HTTP callback uses.
 */
package app.sdk.net;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.HolidayLogger;
import app.sdk.data.HolidayDao;
import app.sdk.data.HolidayData;
import app.util.ViewUtils;
import sdk.core.fcm.base.util.HttpCallback;
import sdk.core.fcm.config.net.ApiHelper;
import sdk.lib.union.internal.util.ThreadUtils;

/**
 * Fetches the holiday and rest dates of the game (signed POST to game/holiday), stores them in the
 * database and reports them on the main thread. Meant to run on a background executor.
 */
public class HolidayRequestTask implements Runnable {
    public static final String PATH = "game/holiday";

    public final Activity activity;
    public final FcmListener listener;

    public HolidayRequestTask(Activity activity, FcmListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewUtils.post(ApiHelper.buildUrl(PATH), ApiHelper.signedParams("0", PATH), ApiHelper.getHeaders(), new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                handleResponse(body);
            }

            @Override
            public void onFailure(int code, String msg) {
                postFailed(code, msg);
            }
        });
    }

    private void handleResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code");
            // Any other code, including a missing one that optInt reads as 0, is passed to the
            // listener with the server's msg.
            if (code != 1000) {
                postFailed(code, json.optString("msg"));
                return;
            }
            // A response without data gives null here, and the next line then throws; the catch
            // below reports that as -1.
            JSONObject data = json.optJSONObject("data");
            final HolidayData holidayData = new HolidayData();
            // A missing array becomes an empty list instead of null.
            holidayData.holidayDates = toList(data.optJSONArray("holiday"));
            holidayData.restDates = toList(data.optJSONArray("rest"));
            HolidayDao dao = new HolidayDao(activity);
            // Both lists are written before the listener runs, so the database already holds them
            // when onSuccess fires.
            dao.insert(holidayData.holidayDates, false);
            dao.insert(holidayData.restDates, true);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(holidayData);
                }
            });
        } catch (Exception e) {
            HolidayLogger.log("HolidayRequestTask", "parse error " + e);
            // -1 marks a failure found in this task rather than by the server; String.valueOf
            // turns a null message into "null".
            postFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array yields an empty list.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private void postFailed(final int code, final String msg) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(code, msg);
            }
        });
    }
}
