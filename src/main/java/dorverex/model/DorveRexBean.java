/*
 * Describes one popup configuration: a type and timing ints, title and body text, tip lines, and
 * nested link, button, final and close-button beans. PopResponse fills instances field by field
 * through the no-arg constructor. The parcel constructor and writeToParcel let a bean cross
 * component boundaries, and they must stay in lockstep because Parcel data is positional. Nested
 * beans are read through their own CREATOR or class loader.
 */
package dorverex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ViewUtils;

import java.util.List;

public class DorveRexBean implements Parcelable {
   public static final Creator<DorveRexBean> CREATOR = new DorveRexBeanCreator();
   public List<ButtonBean> buttonBeans;
   public String content;
   public CloseButtonBean closeButtonBean;
   public String beforeStartFormat;
   public LinkBean link;
   public String beforeStartText;
   public String title;
   public int type;
   public List<String> tips;
   public FinalBean finalBean;
   public int beforeStart;
   public int moment;
   public int onlyFirst;

   public DorveRexBean(Parcel parcel) {
      this.type = parcel.readInt();
      this.onlyFirst = parcel.readInt();
      this.moment = parcel.readInt();
      this.title = parcel.readString();
      this.content = parcel.readString();
      // createStringArrayList and createTypedArrayList return null when the writer was given a
      // null list, so a missing tips or buttons list comes back as null rather than empty.
      this.tips = parcel.createStringArrayList();
      // readParcelable needs the nested type's class loader to instantiate app classes such as
      // LinkBean; the same applies to the final and close-button reads below.
      this.link = parcel.readParcelable(LinkBean.class.getClassLoader());
      this.buttonBeans = parcel.createTypedArrayList(ButtonBean.CREATOR);
      this.finalBean = parcel.readParcelable(FinalBean.class.getClassLoader());
      this.closeButtonBean = parcel.readParcelable(CloseButtonBean.class.getClassLoader());
      this.beforeStartText = parcel.readString();
      this.beforeStartFormat = parcel.readString();
      this.beforeStart = parcel.readInt();
   }

   /**
    * Used by PopResponse, which assigns fields directly; any field it leaves unset stays null or
    * 0.
    */
   public DorveRexBean() {
   }

   public int describeContents() {
      return 0;
   }

   public String toString() {
      StringBuilder builder = ViewUtils.newBuilder("DorveRexBean{type=");
      builder.append(this.type);
      builder.append(", onlyFirst=");
      builder.append(this.onlyFirst);
      builder.append(", moment=");
      builder.append(this.moment);
      builder.append(", title='");
      builder.append(this.title);
      builder.append('\'');
      builder.append(", content='");
      builder.append(this.content);
      builder.append('\'');
      builder.append(", tips=");
      builder.append(this.tips);
      builder.append(", linkBean=");
      builder.append(this.link);
      builder.append(", buttonBeanList=");
      builder.append(this.buttonBeans);
      builder.append(", finalBean=");
      builder.append(this.finalBean);
      builder.append(", closeButtonBean=");
      builder.append(this.closeButtonBean);
      builder.append(", beforeStartText='");
      builder.append(this.beforeStartText);
      builder.append('\'');
      builder.append(", beforeStartFormat='");
      builder.append(this.beforeStartFormat);
      builder.append('\'');
      builder.append(", beforeStart=");
      builder.append(this.beforeStart);
      builder.append('}');
      return builder.toString();
   }

   /**
    * This order defines the parcel layout the Parcel constructor reads back: three ints, two
    * strings, tips, link, buttons, final, close button, two strings, then one int.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.type);
      parcel.writeInt(this.onlyFirst);
      parcel.writeInt(this.moment);
      parcel.writeString(this.title);
      parcel.writeString(this.content);
      parcel.writeStringList(this.tips);
      parcel.writeParcelable(this.link, flags);
      parcel.writeTypedList(this.buttonBeans);
      parcel.writeParcelable(this.finalBean, flags);
      parcel.writeParcelable(this.closeButtonBean, flags);
      parcel.writeString(this.beforeStartText);
      parcel.writeString(this.beforeStartFormat);
      parcel.writeInt(this.beforeStart);
   }
}
