/*
 * Parcelable creator that rebuilds LinkBean objects from a parcel and allocates LinkBean arrays.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LinkBeanCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new LinkBean(parcel);
   }

   public Object[] newArray(int size) {
      return new LinkBean[size];
   }
}
