package com.yy.hiido.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.yy.hiido.entity.VersionAnalyzeInfo.VersionAnalyzeEntry;

/**
 * Sending the hourly load as a message makes it run after VersionListDataTask.onPostExecute, including
 * its finally block, has finished.
 */
class HourLoadHandler extends Handler {
    final VersionAnalyzeFragment fragment;

    HourLoadHandler(VersionAnalyzeFragment versionAnalyzeFragment) {
        this.fragment = versionAnalyzeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loads the hourly data of the entry in msg.obj
        if (msg.what == VersionAnalyzeFragment.MSG_LOAD_HOUR) {
            VersionAnalyzeEntry hourDataEntry = (VersionAnalyzeEntry) msg.obj;
            fragment.loadHourData(hourDataEntry);
        }
    }
}
