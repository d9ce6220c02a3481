/*
 * A Parcelable holder of four fault-type strings, so a selection can be passed between Android
 * components through an Intent or Bundle. The public constructor builds it directly. writeToParcel
 * flattens the four fields, and CREATOR rebuilds the object through the protected Parcel
 * constructor. Both sides must keep the same field order.
 */
package com.brinevio.sousou.create.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaultTypeSelect implements Parcelable{

    private String gzlx;
    private String gzlx_type;
    private String gzlx_name;
    private String gzlx_sum;

    public FaultTypeSelect(String gzlx, String gzlx_type, String gzlx_name, String gzlx_sum) {
        this.gzlx = gzlx;
        this.gzlx_type = gzlx_type;
        this.gzlx_name = gzlx_name;
        this.gzlx_sum = gzlx_sum;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: gzlx, gzlx_type,
     * gzlx_name, gzlx_sum. Swapping two reads would silently put each value into the wrong field.
     */
    protected FaultTypeSelect(Parcel in) {
        this.gzlx = in.readString();
        this.gzlx_type = in.readString();
        this.gzlx_name = in.readString();
        this.gzlx_sum = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels the class. Without it,
     * reading a FaultTypeSelect back from a Parcel fails.
     */
    public static final Creator<FaultTypeSelect> CREATOR = new Creator<FaultTypeSelect>() {
        @Override
        public FaultTypeSelect createFromParcel(Parcel in) {
            return new FaultTypeSelect(in);
        }

        @Override
        public FaultTypeSelect[] newArray(int size) {
            return new FaultTypeSelect[size];
        }
    };

    public String getGzlx() {
        return gzlx;
    }

    public void setGzlx(String gzlx) {
        this.gzlx = gzlx;
    }

    public String getGzlx_type() {
        return gzlx_type;
    }

    public void setGzlx_type(String gzlx_type) {
        this.gzlx_type = gzlx_type;
    }

    public String getGzlx_name() {
        return gzlx_name;
    }

    public void setGzlx_name(String gzlx_name) {
        this.gzlx_name = gzlx_name;
    }

    public String getGzlx_sum() {
        return gzlx_sum;
    }

    public void setGzlx_sum(String gzlx_sum) {
        this.gzlx_sum = gzlx_sum;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, only the four strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor mirrors.
        dest.writeString(gzlx);
        dest.writeString(gzlx_type);
        dest.writeString(gzlx_name);
        dest.writeString(gzlx_sum);
    }
}
