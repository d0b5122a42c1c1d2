/*
 * Parcelable creator that rebuilds FinalBean objects from a parcel and allocates typed FinalBean
 * arrays.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class FinalBeanCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new FinalBean(parcel);
   }

   public Object[] newArray(int size) {
      return new FinalBean[size];
   }
}
