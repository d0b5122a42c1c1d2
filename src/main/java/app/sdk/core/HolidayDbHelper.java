package app.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the fetched dates: fcm_holiday_info for holidays, fcm_rest_info for rest days; the
 * id is assigned by SQLite (HolidayDao inserts null).
 */
public class HolidayDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "hykb_fcm_holiday.db";

    public HolidayDbHelper(Context context) {
        // onCreate runs only when the file does not exist yet, so a changed table reaches existing
        // installs only through a higher version and onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables have the same shape: one date string per row.
        db.execSQL("create table if not exists fcm_holiday_info(id integer primary key autoincrement, holiday text)");
        db.execSQL("create table if not exists fcm_rest_info(id integer primary key autoincrement, holiday text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
