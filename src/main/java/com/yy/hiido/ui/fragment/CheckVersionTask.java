/*
 * Checks the server for a newer app version off the main thread and reports the result on the main
 * thread. onPreExecute shows a progress dialog, and doInBackground calls
 * HimaBussiness.checkVersion with the token held by the application. onPostExecute closes the
 * dialog, then offers a download through the owning SettingFragment, shows an up-to-date toast, or
 * shows a failure toast. compareVersion decides between the first two cases.
 */
package com.yy.hiido.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.VersionInfo;
import com.yy.hiido.util.DisplayUtil;

/**
 * @ClassName: CheckVersionTask
 * @Description: 检查版本信息任务
 */
class CheckVersionTask extends AsyncTask<Void, Void, VersionInfo> {
    /**
     * Created in onPreExecute and set back to null once dismissed, so a later run builds a new
     * dialog.
     */
    private ProgressDialog pd;
    final SettingFragment fragment;

    CheckVersionTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // 显示等待的窗口
        if (pd == null) {
            pd = new ProgressDialog(fragment.getActivity());
            pd.setMessage("\u6b63\u5728\u68c0\u67e5\u65b0\u7248\u672c,\u8bf7\u7a0d\u5019.. ");
        }
        pd.show();
    }

    @Override
    protected VersionInfo doInBackground(Void... params) {
        HimaBussiness business = new HimaBussiness();
        // This runs on the worker thread, unlike the other two callbacks; the token is the same
        // one the logout action clears.
        String token = ((HiidoApplication) fragment.getActivity().getApplicationContext()).getToken();
        return business.checkVersion(token);
    }

    @Override
    protected void onPostExecute(final VersionInfo info) {
        // 取消等待
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        // A null result or any code other than 1 falls through to the failure toast at the end.
        if (info != null && 1 == info.code) {
            // A negative result means the installed name is older. For example, installed 1.9
            // against server 1.10 gives -1 and shows the upgrade dialog, while an equal or newer
            // install shows the up-to-date toast.
            if (compareVersion(DisplayUtil.getVersionName(fragment.getActivity()), info.versionName) < 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle("\u4fe1\u606f");
                builder.setMessage("\u5f53\u524d\u6709\u65b0\u7248\u672c\uff1aV" + info.versionName);
                builder.setPositiveButton("\u4e0b\u8f7d\u5347\u7ea7", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 下载安装包
                        String name = "HiidoMobile_V" + info.versionName + ".apk";
                        // The name comes from the server's version, e.g. HiidoMobile_V1.10.apk,
                        // and downloadApk uses it to look for an earlier copy before downloading.
                        fragment.downloadApk(info.url, name);
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                Toast.makeText(fragment.getActivity(), "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), "\u68c0\u67e5\u7248\u672c\u7248\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. A part counts
     * by its leading digits, and a missing or empty part counts as 0.
     */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The shorter side's missing parts count as 0, so 1.2 and 1.2.0 compare equal, and the
            // first unequal part decides the result.
            int d = Long.compare(i < x.length ? part(x[i]) : 0, i < y.length ? part(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String s) {
        // Drops everything from the first non-digit onward, then prefixes 0 so an empty result
        // still parses: 3beta gives 3, beta gives 0, and 12 becomes 012, which is 12.
        return Long.parseLong("0" + s.replaceAll("\\D.*", ""));
    }
}
