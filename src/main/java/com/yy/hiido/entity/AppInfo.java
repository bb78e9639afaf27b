/*
 * Holds one app's name, avatar, pinyin key, active-device metric and per-platform list, and
 * carries them through Parcel in the same field order on write and read. The active-device getters
 * read the todayData and weekSynData strings of activeUsers and parse them to int. From these they
 * produce a formatted count, the week-over-week difference and a percentage through CommonUtil.
 */
package com.yy.hiido.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** App的统计数据 **/
public class AppInfo implements Parcelable{

    public static final String TAG = AppInfo.class.getSimpleName();

    public String appName; //应用名称
    public String avatar; //应用头像
    public String pinyin = "";
    public HashMap<String, String> activeUsers = new HashMap<String, String>();//活跃设备指标
    public ArrayList<PlatformAppInfo> platformAppInfo = new ArrayList<PlatformAppInfo>(); //每个App的不同平台数据；
    public int itemType = 0;

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {

        @Override
        public AppInfo createFromParcel(Parcel source) {
            AppInfo appInfo = new AppInfo();
            appInfo.appName = source.readString();
            appInfo.avatar = source.readString();
            appInfo.pinyin = source.readString();
            source.readMap(appInfo.activeUsers, HashMap.class.getClassLoader());
            source.readTypedList(appInfo.platformAppInfo, PlatformAppInfo.CREATOR);
            appInfo.itemType = source.readInt();
            return appInfo;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These six writes must match the read order in createFromParcel. writeTypedList pairs
        // with readTypedList and PlatformAppInfo.CREATOR, which fills the list the new object
        // already holds.
        dest.writeString(appName);
        dest.writeString(avatar);
        dest.writeString(pinyin);
        dest.writeMap(activeUsers);
        dest.writeTypedList(platformAppInfo);
        dest.writeInt(itemType);

    }

    public static AppInfo createSearchItem() {
        AppInfo info = new AppInfo();
        info.itemType = 1;
        return info;
    }

    public static AppInfo createTitleItem() {
        AppInfo info = new AppInfo();
        info.itemType = 2;
        return info;
    }

    public String getTodayActiveData() {
        // A missing or non-numeric todayData is formatted as "0" rather than throwing, unlike the
        // parsing getters below.
        return NumberUtil.formatLongString(activeUsers.get("todayData"));
    }

    public int getWeekActiveSynDelta() {
        // Both todayData and weekSynData must be integer strings, or parseInt throws
        // NumberFormatException.
        return Integer.parseInt(activeUsers.get("todayData"))
                - Integer.parseInt(activeUsers.get("weekSynData"));
    }

    public String getWeekActiveSynDeltaAsString() {
        int appActiveDeltaInt = getWeekActiveSynDelta();
        String appActiveDeltaStr = NumberUtil.formatInt(appActiveDeltaInt);
        // Only strictly positive deltas get "+", so an equal count gives "0" rather than the "+0"
        // of AnalysisInfo. For example, 130 against 100 gives "+30".
        if (appActiveDeltaInt > 0) {
            appActiveDeltaStr = "+" + appActiveDeltaStr;
        }
        return appActiveDeltaStr;
    }

    public String getWeekActiveSynPercent() {
        int todayActiveUsers = Integer.parseInt(activeUsers.get("todayData"));
        int weekSynActiveUsers = Integer.parseInt(activeUsers.get("weekSynData"));

        String percent = "无对比";
        // A zero week base skips the division and returns the no-comparison text.
        if (weekSynActiveUsers != 0) {
            percent = CommonUtil.getPercentChange((todayActiveUsers - weekSynActiveUsers),
                    weekSynActiveUsers);

        }

        return percent;

    }

    public ArrayList<PlatformAppInfo> getPlatformAppInfo() {
        return platformAppInfo;
    }

    public void setPlatformAppInfo(ArrayList<PlatformAppInfo> appInfo) {
        // Stores the given list itself, so later changes made through the caller's reference show
        // up here.
        this.platformAppInfo = appInfo;
    }

}
