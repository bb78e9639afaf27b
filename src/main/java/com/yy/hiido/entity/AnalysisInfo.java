/*
 * Holds one game's statistics as string maps and carries them between Android components through
 * Parcel. Each metric in analysisData is its own map of numeric strings under keys such as
 * todayData and weekSynData. The getters parse those strings to int to build week-over-week
 * differences and percentages, with NumberUtil formatting counts and CommonUtil computing the
 * percentage. itemType is 0 on ordinary data objects, 1 on search items and 2 on title items.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.HashMap;

public class AnalysisInfo implements Parcelable {

    public static final String TAG = AnalysisInfo.class.getSimpleName();

    public int itemType = 0;
    public GameBaseInfo gameBaseInfo = new GameBaseInfo();
    public HashMap<String, String> activeUsers = new HashMap<String, String>();
    public HashMap<String, String> registerUsers = new HashMap<String, String>();
    public HashMap<String, String> registerNum = new HashMap<String, String>();
    public HashMap<String, String> rechargeUsers = new HashMap<String, String>();
    public HashMap<String, String> rechargeMoney = new HashMap<String, String>();
    /**
     * Maps a metric key to that metric's detail map. getTodayData, getYestdayData and
     * getWeekSynData read its todayData, yestodaySynData and weekSynData entries.
     */
    public HashMap<String, HashMap<String, String>> analysisData = new HashMap<String, HashMap<String, String>>();

    public static final Parcelable.Creator<AnalysisInfo> CREATOR = new Parcelable.Creator<AnalysisInfo>() {

        @Override
        public AnalysisInfo createFromParcel(Parcel source) {
            AnalysisInfo analysisInfo = new AnalysisInfo();
            analysisInfo.gameBaseInfo = source.readParcelable(GameBaseInfo.class.getClassLoader());
            source.readMap(analysisInfo.activeUsers, HashMap.class.getClassLoader());
            source.readMap(analysisInfo.registerUsers, HashMap.class.getClassLoader());
            source.readMap(analysisInfo.registerNum, HashMap.class.getClassLoader());
            source.readMap(analysisInfo.rechargeUsers, HashMap.class.getClassLoader());
            source.readMap(analysisInfo.rechargeMoney, HashMap.class.getClassLoader());
            source.readMap(analysisInfo.analysisData, HashMap.class.getClassLoader());
            analysisInfo.itemType = source.readInt();

            return analysisInfo;
        }

        @Override
        public AnalysisInfo[] newArray(int size) {
            return new AnalysisInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel exactly, with
        // itemType last. Parcel carries no field names, so adding or moving a field on one side
        // only shifts every later value.
        dest.writeParcelable(gameBaseInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeMap(activeUsers);
        dest.writeMap(registerUsers);
        dest.writeMap(registerNum);
        dest.writeMap(rechargeUsers);
        dest.writeMap(rechargeMoney);
        dest.writeMap(analysisData);
        dest.writeInt(itemType);

    }

    /**
     * Factory items carry no data, only a marker: search items get itemType 1 and title items 2,
     * while ordinary instances keep the default 0.
     */
    public static AnalysisInfo createSearchItem() {
        AnalysisInfo info = new AnalysisInfo();
        info.itemType = 1;
        return info;
    }

    public static AnalysisInfo createTitleItem() {
        AnalysisInfo info = new AnalysisInfo();
        info.itemType = 2;
        return info;
    }

    //------------------------------------------通用统计函数--------------------------------------------------

    /** 设置指标数据**/
    public void setAnalysisData(String key, HashMap<String, String> data) {
        analysisData.put(key, data);
    }

    /** 获取指标数据**/
    public HashMap<String, String> getAnalysisData(String key) {
        return analysisData.get(key);
    }

    /** 获取指标的当天数据 **/
    public int getTodayData(String key) {
        // The key must already be set through setAnalysisData, and its map must hold an integer
        // string under todayData. A missing key throws NullPointerException, and a missing or
        // non-integer value throws NumberFormatException.
        HashMap<String, String> dataDetail = analysisData.get(key);
        return Integer.parseInt(dataDetail.get("todayData"));
    }

    /** 获取指标的昨天数据 **/
    public int getYestdayData(String key) {
        HashMap<String, String> dataDetail = analysisData.get(key);
        return Integer.parseInt(dataDetail.get("yestodaySynData"));
    }

    /** 获取指标的周同比数据 **/
    public int getWeekSynData(String key) {
        HashMap<String, String> dataDetail = analysisData.get(key);
        return Integer.parseInt(dataDetail.get("weekSynData"));
    }

    /** 获取指标的周同比差值 **/
    public int getDiffWeekSynData(String key) {
        return getTodayData(key) - getWeekSynData(key);
    }

    /** 获取指标的周同比差值并格式化 **/
    public String getWeekSynDataAsString(String key) {
        int diffWeekSynData = getDiffWeekSynData(key);
        String valueString = NumberUtil.formatInt(diffWeekSynData);
        // Zero counts as non-negative, so equal values give "+0", and negative values already
        // carry the formatter's minus sign. For example, today 120 against week 100 gives "+20".
        if (diffWeekSynData >= 0) {
            valueString = "+" + valueString;
        }
        return valueString;

    }

    /** 获取指标的周同比差百分比值 **/
    public String getWeekSynPercent(String key) {
        int todayData = getTodayData(key);
        int weekSynData = getWeekSynData(key);
        String percentValue = "无对比";
        // A zero base would divide by zero, so the no-comparison text is kept. Otherwise today 150
        // against 100 passes (50, 100) and yields "+50.0%".
        if(weekSynData!=0){
             percentValue = CommonUtil.getPercentChange(todayData - weekSynData, weekSynData);
        }
        return percentValue;
    }

}
