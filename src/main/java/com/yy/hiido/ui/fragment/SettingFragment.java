/*
 * Settings screen that hands every row to a shared click listener and owns the in-app upgrade
 * download. downloadApk either installs a package already in the application's temp directory or
 * enqueues a DownloadManager request, remembering its id and file name in taskId and apkName. A
 * receiver registered in onCreate and removed in onDestroy matches completion broadcasts against
 * taskId, installs from the temp directory and resets that state. CheckVersionTask calls
 * downloadApk, and ViewOnClickListener reads the cached activity field, so both are
 * package-visible.
 */
package com.yy.hiido.ui.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.util.DisplayUtil;
import com.yy.hiido.util.LogUtil;

import java.io.File;

public class SettingFragment extends Fragment {

    private static final String TAG = SettingFragment.class.getSimpleName();

    private View btnLogout;

    private View rlWel;

    private View rlTestReg;

    private View rlFeedback;

    private View rlAbout;

    private View rlCheckVersion;

    private TextView ivVersion;

    private View rootView;

    /**
     * Cached in onCreate; ViewOnClickListener launches the capture and welcome screens from it.
     */
    Activity activity;

    /**
     * Id returned by DownloadManager.enqueue for the pending upgrade; resetUpgradeStatus puts it
     * back to 0.
     */
    long taskId;

    /**
     * File name of the pending upgrade; null means no download is expected, and the receiver
     * checks this before installing.
     */
    String apkName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "SettingFragment onCreate");

        activity = getActivity();
        // Registration here pairs with removal in onDestroy, so the receiver hears completion
        // broadcasts only between those calls, including downloads this fragment never started.
        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(TAG, "SettingFragment onCreateView");

        rootView = inflater.inflate(R.layout.fragment_setting, null);
        initView();
        return rootView;
    }

    /**
     * 初始化
     */
    private void initView() {
        rlWel = rootView.findViewById(R.id.rlWel);
        rlTestReg = rootView.findViewById(R.id.rlTestReg);
        rlFeedback = rootView.findViewById(R.id.rlFeedback);
        rlAbout = rootView.findViewById(R.id.rlAbout);
        rlCheckVersion = rootView.findViewById(R.id.rlCheckVersion);
        btnLogout = rootView.findViewById(R.id.btnLogout);
        ivVersion = (TextView) rootView.findViewById(R.id.ivVersion);
        // Shows the installed version name with a V prefix, the same value CheckVersionTask
        // compares with the server's.
        ivVersion.setText("V" + DisplayUtil.getVersionName(getActivity()));

        // Each view gets its own listener instance, and each instance dispatches on the clicked
        // view's id back to this fragment.
        rlWel.setOnClickListener(new ViewOnClickListener(this));
        rlTestReg.setOnClickListener(new ViewOnClickListener(this));
        rlFeedback.setOnClickListener(new ViewOnClickListener(this));
        rlAbout.setOnClickListener(new ViewOnClickListener(this));
        rlCheckVersion.setOnClickListener(new ViewOnClickListener(this));
        btnLogout.setOnClickListener(new ViewOnClickListener(this));
        ivVersion.setOnClickListener(new ViewOnClickListener(this));
    }

    /**
     * 下载安装包
     * 
     * @param url
     * @param name
     */
    final void downloadApk(String url, String name) {
        try {
            // getTempDir() is joined to the name with no separator, so it must end with one for
            // the path to point inside that directory.
            String filePath = ((HiidoApplication) getActivity().getApplicationContext()).getTempDir() + name;
            File file = new File(filePath);
            // 判断下载安装包已经下载,如果是,则直接弹出安装界面
            if (file.exists()) {
                // An existing file is installed at once, and no download state is recorded.
                DisplayUtil.installApk(getActivity(), filePath);
            } else {
                Toast.makeText(getActivity(), "\u5f00\u59cb\u4e0b\u8f7d\u65b0\u7248\u672c\u5b89\u88c5\u5305!", Toast.LENGTH_SHORT).show();
                // 得到下载管理器
                DownloadManager downloadMgr = (DownloadManager) getActivity().getSystemService(
                        Context.DOWNLOAD_SERVICE);

                Uri uri = Uri.parse(url);
                Request request = new Request(uri);
                request.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
                request.setShowRunningNotification(true);
                // 设置下载文件的MineType
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                // The type is looked up from the URL's extension; an extension the map does not
                // know yields null.
                String mimeString = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
                request.setMimeType(mimeString);
                // 设置在下载管理界面中可见
                request.setVisibleInDownloadsUi(true);
                request.setTitle(name);
                // 设置文件的保存路径（公共目录只能是系统的标准目录，存于其下载目录中）
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "HiidoMobile/" + name);
                // The id and name are stored only after enqueue returns, and the receiver needs
                // both to recognise the completion.
                taskId = downloadMgr.enqueue(request);
                apkName = name;
            }
        } catch (Exception e) {
            // Any failure, such as a URL the Request rejects, clears the pending state so no stale
            // id can later match a broadcast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "\u4e0b\u8f7d\u5b89\u88c5\u5305\u51fa\u73b0\u5f02\u5e38", Toast.LENGTH_SHORT).show();
            resetUpgradeStatus();
        }
    }

    /**
     * 重置下载安装包记录的状态
     */
    final void resetUpgradeStatus() {
        // 0 is also the default the receiver reads when a broadcast has no id, so after a reset it
        // is the null apkName that blocks an install.
        taskId = 0;
        apkName = null;
    }

    /**
     * 接收下载完成后的intent
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断是否下载完成的广播
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // 获取下载的文件id
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Both must hold: a different id means some other download finished, and a null
                // apkName means nothing is pending.
                if (downId == taskId && apkName != null) {
                    String filePath = ((HiidoApplication) getActivity().getApplicationContext()).getTempDir()
                            + apkName;
                    DisplayUtil.installApk(getActivity(), filePath);
                    // Resetting afterwards means a repeated broadcast for the same id installs
                    // nothing.
                    resetUpgradeStatus();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the fragment is gone.
        getActivity().unregisterReceiver(receiver);
    }

}
