/*
 * Rebuilds HolidayData through its Parcel constructor and makes empty typed arrays for Parcelable
 * arrays; it holds no state.
 */
package app.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of HolidayData.
 */
public class HykbDataCreator implements Parcelable.Creator<HolidayData> {

    @Override
    public HolidayData createFromParcel(Parcel parcel) {
        return new HolidayData(parcel);
    }

    @Override
    public HolidayData[] newArray(int size) {
        return new HolidayData[size];
    }
}
