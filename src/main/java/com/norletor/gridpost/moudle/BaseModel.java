/*
 * Holds a numeric code and a message that its subclasses share, and parcels those two fields with
 * code first.
 */
package com.norletor.gridpost.moudle;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseModel implements Parcelable {

    public int code;
    public String message;

    /**
     * Subclasses such as StatusModel call this first, so any fields they add must come after code
     * and message in the parcel.
     */
    public BaseModel(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public BaseModel() {

    }

    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }
}
