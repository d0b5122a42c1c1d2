/*
 * Holds a close button's visibility flag, label and action string, and is parcelable so it can
 * travel nested inside DorveRexBean.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CloseButtonBean implements Parcelable {
   public static final Creator<CloseButtonBean> CREATOR = new CloseButtonBeanCreator();
   public String func;
   public String name;
   public boolean show;

   public CloseButtonBean(boolean show, String name, String func) {
      this.show = show;
      this.name = name;
      this.func = func;
   }

   public CloseButtonBean(Parcel parcel) {
      // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
      // nonzero byte reads back as true.
      this.show = parcel.readByte() != 0;
      this.name = parcel.readString();
      this.func = parcel.readString();
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeByte((byte) (this.show ? 1 : 0));
      parcel.writeString(this.name);
      parcel.writeString(this.func);
   }
}
