package app.sdk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sdk.core.HolidayDbHelper;
import app.sdk.core.HolidayLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk-inserts date strings into one of two tables inside a single transaction, and reads them
 * back, opening and closing the database per call.
 */
public class HolidayDao {
    public Context context;
    public SQLiteDatabase db;

    public HolidayDao(Context context) {
        this.context = context;
    }

    public void insert(List<String> list, boolean isRestTime) {
        try {
            HolidayDbHelper dbHelper = new HolidayDbHelper(this.context);
            this.db = dbHelper.getWritableDatabase();
            this.db.beginTransaction();
            HolidayLogger.log("HolidayDao", list.size() + "");
            String sql = "";
            if (!isRestTime) {
                sql = "insert into fcm_holiday_info(id,holiday) values (?,?)";
            } else {
                sql = "insert into fcm_rest_info(id,holiday) values (?,?)";

            }
            for (String date : list) {
                // A null id lets SQLite assign the row key; duplicate dates are inserted as
                // separate rows.
                this.db.execSQL(sql, new Object[]{null, date});
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failed insert rolls the whole list back. If opening the database threw, db is null
            // or the closed one of an earlier call, and there is nothing to end.
            if (this.db != null && this.db.isOpen()) {
                this.db.endTransaction();
                this.db.close();
            }
        }
    }

    /**
     * Reads back the dates that insert stored, each date once.
     */
    public HolidayData query() {
        HolidayData data = new HolidayData();
        this.db = new HolidayDbHelper(this.context).getReadableDatabase();
        data.holidayDates = select("select distinct holiday from fcm_holiday_info");
        data.restDates = select("select distinct holiday from fcm_rest_info");
        this.db.close();
        return data;
    }

    private List<String> select(String sql) {
        List<String> dates = new ArrayList<>();
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }
}
