/*
 * Parcelable creator that rebuilds CloseButtonBean objects from a parcel and allocates typed
 * CloseButtonBean arrays.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CloseButtonBeanCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new CloseButtonBean(parcel);
   }

   public Object[] newArray(int size) {
      return new CloseButtonBean[size];
   }
}
