/*
 * Title, url and target of a link, written to a Parcel in a fixed field order; the notice dialog
 * shows its title as the link text.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ViewUtils;

public class LinkBean implements Parcelable {
   public static final Creator<LinkBean> CREATOR = new LinkBeanCreator();
   public String target;
   public String title;
   public String url;

   public LinkBean(String title, String url, String target) {
      this.title = title;
      this.url = url;
      this.target = target;
   }

   /**
    * Reads title, url, target in the order writeToParcel writes them.
    */
   public LinkBean(Parcel parcel) {
      this.title = parcel.readString();
      this.url = parcel.readString();
      this.target = parcel.readString();
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Each field is put in single quotes after the builder's starting text, and a closing brace
    * ends it; a null field appears as null.
    */
   public String toString() {
      StringBuilder builder = ViewUtils.newBuilder("LinkBean{title='");
      builder.append(this.title);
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

   /**
    * The order must stay title, url, target to match the Parcel constructor, or the fields are
    * read back swapped.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.title);
      parcel.writeString(this.url);
      parcel.writeString(this.target);
   }
}
