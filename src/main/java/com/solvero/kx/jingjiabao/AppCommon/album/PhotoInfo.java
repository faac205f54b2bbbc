/*
 * A photo's file path and selected flag, made Parcelable so it can travel in an Intent or Bundle.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相片model和序列化支持
 *
 */
class PhotoInfo implements Parcelable {
    String filePath;
    boolean selected;

    PhotoInfo() {
    }

    // 反序列化构造函数
    private PhotoInfo(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them, path then flag, so both sides
        // must change together.
        filePath = parcel.readString();
        selected = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        // The flag is written as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {

        @Override
        public PhotoInfo createFromParcel(Parcel parcel) {
            return new PhotoInfo(parcel);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
