/*
 * Loads the hourly active-user report for one version entry of VersionAnalyzeFragment off the UI
 * thread, with a progress dialog shown meanwhile. It reads the token and the current platform from
 * the fragment and, on success, writes back the chart, title, current entry and list selection.
 * The isLoadingHour flag brackets the request.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.VersionAnalyzeInfo.VersionAnalyzeEntry;

class VersionHourDataTask extends AsyncTask<Void, Void, ReportInfo> {
    private ProgressDialog pd;
    final VersionAnalyzeFragment fragment;
    /**
     * The entry asked for; it becomes the fragment's current entry only if the load succeeds.
     */
    private VersionAnalyzeEntry hourDataEntry;

    public VersionHourDataTask(VersionAnalyzeFragment fragment, VersionAnalyzeEntry entry) {
        this.fragment = fragment;
        this.hourDataEntry = entry;
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(fragment.activity);
        pd.setMessage("加载渠道实时数据..");
        pd.show();
        // Set on the UI thread before the request starts, so clicks made meanwhile are refused.
        fragment.isLoadingHour = true;
    }

    @Override
    protected ReportInfo doInBackground(Void... params) {
        // Runs on a background thread with the token, the platform id, an empty string, the
        // entry's base64 value and "active_users"; a null result counts as a failure below.
        return new HimaBussiness().getReportHour(fragment.token, fragment.curPlatform.getId(), "", hourDataEntry.base64,
                "active_users");
    }

    @Override
    protected void onPostExecute(ReportInfo reportInfo) {
        // Cleared before the result is checked, so a failed load does not block retries.
        fragment.isLoadingHour = false;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Chart, title, current entry and selection change only when code is 1; on failure the
        // earlier state stays.
        if (reportInfo != null && reportInfo.code == 1) {
            fragment.tvName.setText(hourDataEntry.name);
            fragment.updateChart(reportInfo);
            fragment.mCurHourDataEntry = hourDataEntry;
            fragment.mAnalyzeListAdapter.setSelected(hourDataEntry);
            fragment.mAnalyzeListAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.activity, "正在加载渠道实时数据失败", Toast.LENGTH_SHORT).show();
        }
    }
}
