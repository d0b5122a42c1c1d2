package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds DorveRexBean instances for Parcelable.CREATOR, including their nested beans.
 */
public final class DorveRexBeanCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new DorveRexBean(parcel);
   }

   public Object[] newArray(int size) {
      return new DorveRexBean[size];
   }
}
