/*
 * Extends the code and message pair with a DataBean holding a text and two flags, and parcels all
 * of it: code, message, then the nested DataBean as its own Parcelable.
 */
package com.norletor.gridpost.moudle;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusModel extends  BaseModel {

    public DataBean data;

    public static class DataBean  implements Parcelable{

        public String text;
        public boolean enabled;
        public boolean active;

        /**
         * Each boolean was written as a single byte, 1 or 0, and any nonzero byte reads back as
         * true.
         */
        public DataBean(Parcel in) {
            text = in.readString();
            enabled = in.readByte() != 0;
            active = in.readByte() != 0;
        }

        public DataBean() {

        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }


    /**
     * super(in) reads code and message, which matches the first two writes in writeToParcel,
     * before data is read.
     */
    public StatusModel(Parcel in) {
        super(in);
        // The DataBean class loader lets the nested object be rebuilt, and a null data written by
        // writeParcelable reads back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public StatusModel() {

    }

    public static final Creator<StatusModel> CREATOR = new Creator<StatusModel>() {
        @Override
        public StatusModel createFromParcel(Parcel in) {
            return new StatusModel(in);
        }

        @Override
        public StatusModel[] newArray(int size) {
            return new StatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes code and message itself instead of calling super.writeToParcel, so a field added
        // to BaseModel has to be added here as well.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);

    }
}
