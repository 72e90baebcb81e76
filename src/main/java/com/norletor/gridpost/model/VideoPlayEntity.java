/*
 * Holds a name with a count and passes it between Android components as a Parcelable; the Parcel
 * constructor and writeToParcel must agree on field order.
 */
package com.norletor.gridpost.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPlayEntity implements Parcelable {
    public String name;
    public int count;

    public VideoPlayEntity() {
    }

    /**
     * Reads name, then count, the same order writeToParcel writes them, so changing either side
     * alone misreads the parcel.
     */
    public VideoPlayEntity(Parcel in) {
        name = in.readString();
        count = in.readInt();
    }

    public VideoPlayEntity(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public static final Creator<VideoPlayEntity> CREATOR = new Creator<VideoPlayEntity>() {
        @Override
        public VideoPlayEntity createFromParcel(Parcel in) {
            return new VideoPlayEntity(in);
        }

        @Override
        public VideoPlayEntity[] newArray(int size) {
            return new VideoPlayEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as a null string and read back as null.
        dest.writeString(name);
        dest.writeInt(count);
    }
}
