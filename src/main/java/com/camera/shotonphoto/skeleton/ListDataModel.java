/*
 * Holds one piece of text with a checked flag and lets Android pass it between components as a
 * Parcel. writeToParcel writes the text and then the flag as one byte, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.camera.shotonphoto.skeleton;

import android.os.Parcel;
import android.os.Parcelable;

public class ListDataModel implements Parcelable {

    private String contentText;
    private boolean isChecked;

    /**
     * The no-argument form starts with empty text and unchecked.
     */
    public ListDataModel() {
        contentText = "";
        isChecked = false;
    }

    public ListDataModel(String contentText, boolean isChecked) {
        this.contentText = contentText;
        this.isChecked = isChecked;
    }

    private ListDataModel(Parcel in) {
        contentText = in.readString();
        // Any nonzero byte counts as checked, and the reads here must stay string then byte to
        // match writeToParcel.
        isChecked = in.readByte() != 0;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setSelected(boolean checked) {
        isChecked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentText);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListDataModel> CREATOR = new Creator<ListDataModel>() {
        @Override
        public ListDataModel createFromParcel(Parcel in) {
            return new ListDataModel(in);
        }

        @Override
        public ListDataModel[] newArray(int size) {
            return new ListDataModel[size];
        }
    };
}
