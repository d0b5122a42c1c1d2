/*
 * Carries the holiday and rest date lists read from the database or returned by a request, and can
 * be written to a Parcel and recreated from one.
 */
package app.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HolidayData implements Parcelable {
    public static final Creator<HolidayData> CREATOR = new HykbDataCreator();

    public List<String> holidayDates;
    public List<String> restDates;

    public HolidayData() {

    }

    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel: holiday dates first, then rest dates.
     */
    public HolidayData(Parcel parcel) {
        this.holidayDates = parcel.createStringArrayList();
        this.restDates = parcel.createStringArrayList();
    }

    @Override
    public String toString() {
        return "HykbData{holiday=" +
                this.holidayDates +
                ", rest=" +
                this.restDates +
                '}';
    }

    /**
     * Writing rest dates before holiday dates would swap the lists when the Parcel constructor
     * reads them back.
     */
    public void writeToParcel(Parcel data, int flags) {
        data.writeStringList(this.holidayDates);
        data.writeStringList(this.restDates);
    }
}
