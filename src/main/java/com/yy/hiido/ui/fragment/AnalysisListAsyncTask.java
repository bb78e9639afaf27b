/*
 * Fetches one page of the analysis list off the UI thread and merges it into its AnalysisFragment.
 * loadType selects the behaviour: 1 shows a progress dialog, 1 and 3 announce a refresh and
 * replace the list, and 2 appends to it. On success the fragment's page counters and game type are
 * overwritten. On failure the old filter title is restored and the server message is shown. Codes
 * -2, -3 and -100 also clear the token and open the login screen. Whatever the outcome, the
 * finally block stops the list indicators, closes the dialog and notifies the fragment tagged
 * "game".
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.adapter.AnalysisListAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.IndexAnalysisInfo;
import com.yy.hiido.ui.activity.LoginActivity;
import com.yy.hiido.ui.fragment.interfaces.IProductChildFragmentListener;
import com.yy.hiido.util.DisplayUtil;

/**
 * 返回分析列表
 * 
 */
class AnalysisListAsyncTask extends AsyncTask<String, Void, IndexAnalysisInfo> {
    private ProgressDialog dialog;
    private String token;
    private int page;
    private int gameType;
    private int curFragmentIndex;
    /**
     * Any value other than 1, 2 or 3 neither replaces nor appends data, but still refreshes the
     * adapter.
     */
    private int loadType/* 1 首次加载，3 刷新,2 加载更多 */;
    /**
     * Its fields are read and written directly, so the fragment must already have its activity and
     * xListView.
     */
    final AnalysisFragment fragment;

    public AnalysisListAsyncTask(AnalysisFragment fragment, String token, int curFragmentIndex, int page, int gameType, int loadType) {
        super();
        this.fragment = fragment;
        this.page = page;
        this.token = token;
        this.curFragmentIndex = curFragmentIndex;
        this.loadType = loadType;
        this.gameType = gameType;
    }

    @Override
    protected void onPreExecute() {
        // A dialog is created for every load but shown only for loadType 1. The finally block
        // dismisses it only if it is showing.
        dialog = new ProgressDialog(fragment.activity);
        dialog.setMessage("正在加载...");
        if (loadType == 1) {
            dialog.show();
        }
        if (loadType == 1 || loadType == 3) {
            fragment.notifyRefleshStart();
        }
    }

    @Override
    protected IndexAnalysisInfo doInBackground(String... params) {
        HimaBussiness hbInstance = new HimaBussiness();
        // The params are ignored. The channel query takes only the page, so gameType has no effect
        // when curFragmentIndex is not 0.
        return (curFragmentIndex == 0) ? hbInstance.getGameIndex(token, page, gameType, null) : hbInstance.getGameChannel(token, page);
    }

    @Override
    protected void onPostExecute(IndexAnalysisInfo indexAnalysisInfo) {
        try {
            // A code of 1 means success. curGameType is committed only on this path.
            if (indexAnalysisInfo.getCode() == 1) {
                fragment.curGameType = gameType;
                fragment.curPage = indexAnalysisInfo.getCurrtPage();
                fragment.totalPage = indexAnalysisInfo.getTotalPage();
                // The first success creates and attaches the adapter, and loadType is not
                // consulted on that path.
                if (fragment.adapter == null) {
                    fragment.adapter = new AnalysisListAdapter(fragment.activity, indexAnalysisInfo.getAnalysisInfoList(),
                            fragment);
                    fragment.xListView.setAdapter(fragment.adapter);
                } else {
                    // Loads 1 and 3 replace the whole list. Load 2 adds the next page after the
                    // existing rows.
                    if (loadType == 3 || loadType == 1) {
                        fragment.adapter.replaceData(indexAnalysisInfo.getAnalysisInfoList());
                        fragment.xListView.setRefreshTime("刚刚");
                    } else if (loadType == 2) {
                        fragment.adapter.appendData(indexAnalysisInfo.getAnalysisInfoList());
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                // 列表为空时提示
                if (indexAnalysisInfo.getAnalysisInfoList().size() <= 0) {
                    Toast toast = Toast.makeText(fragment.activity, "暂无" + fragment.getGameTypeName(gameType), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, (int)DisplayUtil.dpToPx(fragment.activity, 120));
                    toast.show();
                }
            } else {
                /*
                 * 获取失败，失败是指获取列表失败 回滚游戏分类类型的数据
                 */
                fragment.setGameTypeName(fragment.curGameType);
                Toast.makeText(fragment.getActivity().getApplicationContext(), "获取分析列表失败【" + indexAnalysisInfo.getMsg() + "】",
                        Toast.LENGTH_SHORT).show();
                // These codes end the session. Login starts first, then the token is cleared and
                // the host activity finishes.
                if (indexAnalysisInfo.getCode() == -2 || indexAnalysisInfo.getCode() == -3
                        || indexAnalysisInfo.getCode() == -100) {
                    Context con = fragment.getActivity();
                    con.startActivity(new Intent(con, LoginActivity.class));
                    HiidoApplication app = (HiidoApplication) con.getApplicationContext();
                    app.setToken(null);
                    fragment.getActivity().finish();
                }
            }
        } catch (Exception e) {
            // Any exception is caught here, including a null result failing on getCode, and the
            // finally block still runs.
            e.printStackTrace();
        } finally {
            // Both indicators are stopped for every load type, so no spinner stays visible after a
            // failure.
            fragment.xListView.stopLoadMore();
            fragment.xListView.stopRefresh();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runs after every load, including load-more. The start notice, by contrast, goes only
            // for loadType 1 and 3, and to the "TAB_PRODUCT" fragment.
            Fragment statisticsFragement = fragment.activity.getSupportFragmentManager().findFragmentByTag(
                    "game");
            if (statisticsFragement  != null && statisticsFragement instanceof IProductChildFragmentListener) {
                ((IProductChildFragmentListener) statisticsFragement ).onRefleshEnd();
            }
        }
    }
}
