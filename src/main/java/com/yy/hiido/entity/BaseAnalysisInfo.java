/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new instance
 * without reading, so a round trip through a Parcel yields an empty new object.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseAnalysisInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<BaseAnalysisInfo> CREATOR = new Parcelable.Creator<BaseAnalysisInfo>() {

        @Override
        public BaseAnalysisInfo createFromParcel(Parcel source) {
            return new BaseAnalysisInfo();
        }

        @Override
        public BaseAnalysisInfo[] newArray(int size) {
            return new BaseAnalysisInfo[size];
        }
    };

}
