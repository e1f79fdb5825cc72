/*
 * Pairs an int value with a checked flag and makes it Parcelable so Android can pass it between
 * components. writeToParcel writes the int and then the flag as one byte, and CREATOR calls the
 * private Parcel constructor, which reads the two back in the same order.
 */
package com.camera.shotonphoto.skeleton;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoDataModel implements Parcelable {

    private int contentDrawable;
    private boolean isChecked;

    public LogoDataModel() {
        // The no-argument form starts with an int of 0 and unchecked.
        contentDrawable = 0;
        isChecked = false;
    }

    public LogoDataModel(int contentDrawable, boolean isChecked) {
        this.contentDrawable = contentDrawable;
        this.isChecked = isChecked;
    }

    private LogoDataModel(Parcel in) {
        contentDrawable = in.readInt();
        isChecked = in.readByte() != 0;
    }

    public int getContentDrawable() {
        return contentDrawable;
    }

    public void setContentDrawable(int contentDrawable) {
        this.contentDrawable = contentDrawable;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setSelected(boolean checked) {
        isChecked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, or the flag would be
        // read from the wrong bytes.
        dest.writeInt(contentDrawable);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogoDataModel> CREATOR = new Creator<LogoDataModel>() {
        @Override
        public LogoDataModel createFromParcel(Parcel in) {
            return new LogoDataModel(in);
        }

        @Override
        public LogoDataModel[] newArray(int size) {
            return new LogoDataModel[size];
        }
    };
}
