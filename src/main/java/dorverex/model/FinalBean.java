/*
 * Holds an int time plus an action string, URL and target, and is parcelable so it can nest inside
 * DorveRexBean. The parcel constructor and writeToParcel share the order time, func, url, target.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ViewUtils;

public class FinalBean implements Parcelable {
   public static final Creator<FinalBean> CREATOR = new FinalBeanCreator();
   public String func;
   public String target;
   public int time;
   public String url;

   public FinalBean(int time, String func, String url, String target) {
      this.time = time;
      this.func = func;
      this.url = url;
      this.target = target;
   }

   /**
    * Reads the int first and then the three strings, mirroring writeToParcel; reordering either
    * side would misalign every later value.
    */
   public FinalBean(Parcel parcel) {
      this.time = parcel.readInt();
      this.func = parcel.readString();
      this.url = parcel.readString();
      this.target = parcel.readString();
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Produces text such as FinalBean{time=5, func='x', url='', target=''}, which appears inside
    * DorveRexBean's debug string.
    */
   public String toString() {
      StringBuilder builder = ViewUtils.newBuilder("FinalBean{time=");
      builder.append(this.time);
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
      parcel.writeInt(this.time);
      parcel.writeString(this.func);
      parcel.writeString(this.url);
      parcel.writeString(this.target);
   }
}
