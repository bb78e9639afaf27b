/*
 * Handles taps on rows of the channel list. While hourly data is loading, a tap only shows a wait
 * toast. Otherwise it loads the hourly chart for the tapped entry, unless that entry is already
 * the one shown.
 */
package com.yy.hiido.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.yy.hiido.entity.VersionAnalyzeInfo.VersionAnalyzeEntry;

class ItemClickListener implements OnItemClickListener {
    final VersionAnalyzeFragment fragment;

    ItemClickListener(VersionAnalyzeFragment versionAnalyzeFragment) {
        this.fragment = versionAnalyzeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows reporting id -1 are ignored, so only rows with a real id reach the cast to
        // VersionAnalyzeEntry.
        if (id != -1) {
            if (fragment.isLoadingHour) {
                Toast.makeText(fragment.activity, "数据正在加载..", Toast.LENGTH_SHORT).show();
            } else {
                VersionAnalyzeEntry entry = (VersionAnalyzeEntry) parent.getAdapter().getItem(position);
                // Compared by reference, so a different object for the same channel, such as one
                // from a reloaded page, still triggers a reload.
                if (entry != fragment.mCurHourDataEntry) {
                    fragment.loadHourData(entry);
                } else {
                    Toast.makeText(fragment.activity, "当前已是渠道【" + entry.name + "】的数据了！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
