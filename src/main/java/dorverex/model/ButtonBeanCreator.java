/*
 * Parcelable creator that rebuilds ButtonBean objects from a parcel and allocates typed ButtonBean
 * arrays.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ButtonBeanCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new ButtonBean(parcel);
   }

   public Object[] newArray(int size) {
      return new ButtonBean[size];
   }
}
