/*
 * Holds one popup button's label, action string and optional link URL and target, and carries it
 * across Android Parcel boundaries. The parcel constructor reads fields in the same order
 * writeToParcel writes them (name, func, url, target), and the static CREATOR hands incoming
 * parcels to ButtonBeanCreator, which calls that constructor.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ViewUtils;

public class ButtonBean implements Parcelable {
   public static final Creator<ButtonBean> CREATOR = new ButtonBeanCreator();
   public String func;
   public String name;
   public String target;
   public String url;

   public ButtonBean(String name, String func, String url, String target) {
      this.name = name;
      this.func = func;
      this.url = url;
      this.target = target;
   }

   /**
    * Must read in exactly the order writeToParcel writes, because parcel strings carry no field
    * names; swapping two readString calls would silently swap those values.
    */
   public ButtonBean(Parcel parcel) {
      this.name = parcel.readString();
      this.func = parcel.readString();
      this.url = parcel.readString();
      this.target = parcel.readString();
   }

   public int describeContents() {
      return 0;
   }

   public String toString() {
      StringBuilder builder = ViewUtils.newBuilder("ButtonBean{name='");
      builder.append(this.name);
      builder.append('\'');
      builder.append(", func='");
      builder.append(this.func);
      builder.append('\'');
      builder.append(", url='");
      builder.append(this.url);
      builder.append('\'');
      builder.append(", target='");
      builder.append(this.target);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.name);
      parcel.writeString(this.func);
      parcel.writeString(this.url);
      parcel.writeString(this.target);
   }
}
