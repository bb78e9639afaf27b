/*
 * Loads one page of the version list for VersionAnalyzeFragment and applies it to the fragment's
 * list, its paging fields and its data or no-data views. isLoadingList is set in onPreExecute and
 * is always cleared in the finally block of onPostExecute. After a successful load that is not an
 * append and has entries, it posts MSG_LOAD_HOUR with the first entry to the fragment's handler.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.yy.hiido.adapter.VersionAnalyzeAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.VersionAnalyzeInfo;

/**
 * loadType 1: first load, with dialog. 2: append the next page from load-more. 3: replace the
 * entries without a dialog.
 */
class VersionListDataTask extends AsyncTask<Void, Void, VersionAnalyzeInfo> {
    private ProgressDialog pd;
    final VersionAnalyzeFragment fragment;
    /**
     * 1, 2 or 3, with the meanings given above.
     */
    private int loadType;
    /**
     * The page asked for; it is copied to curPage only on success.
     */
    private int page;

    public VersionListDataTask(VersionAnalyzeFragment fragment, int type, int page) {
        this.fragment = fragment;
        this.loadType = type;
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        // Only type 1 shows a dialog; the other types show progress in the list itself.
        if (loadType == 1) {
            pd = new ProgressDialog(fragment.activity);
            pd.setMessage("正在加载渠道实时列表数据..");
            pd.show();
        }
        // Set for every type, with or without a dialog.
        fragment.isLoadingList = true;
    }

    @Override
    protected VersionAnalyzeInfo doInBackground(Void... params) {
        return new HimaBussiness().getVersionHourData(fragment.token, fragment.curPlatform.getId(), page, "ver");
    }

    /**
     * Can run more than once: it does nothing when there is no dialog or it is already closed.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onPostExecute(VersionAnalyzeInfo entity) {
        try {
            if (entity != null && entity.code == 1) {
                // A success shows the data area even when the list is empty.
                fragment.llData.setVisibility(View.VISIBLE);
                fragment.llNoneData.setVisibility(View.GONE);
                // Paging state changes only on success, so a failed load-more retries the same
                // page.
                fragment.totalPage = entity.totalPage;
                fragment.curPage = page;

                // The first successful load creates the adapter and preselects the first entry;
                // later loads replace or append.
                if (fragment.mAnalyzeListAdapter == null) {
                    fragment.mAnalyzeListAdapter = new VersionAnalyzeAdapter(fragment.activity, entity.list);
                    if (entity.list != null && entity.list.size() > 0) {
                        // Only when the first page has entries; an empty list leaves nothing
                        // selected.
                        fragment.mAnalyzeListAdapter.setSelected(entity.list.get(0));
                    }
                    fragment.lvList.setAdapter(fragment.mAnalyzeListAdapter);
                } else {
                    if (loadType == 3 || loadType == 1) {
                        // Types 1 and 3 replace the entries and mark the refresh time; type 1
                        // reaches here when the adapter already exists.
                        fragment.mAnalyzeListAdapter.setEntries(entity.list);
                        fragment.lvList.setRefreshTime("刚刚");
                    } else if (loadType == 2) {
                        // Type 2 adds the next page after the current entries.
                        fragment.mAnalyzeListAdapter.addEntries(entity.list);
                    }
                    fragment.mAnalyzeListAdapter.notifyDataSetChanged();
                }
                // Appending keeps the current chart; other loads refresh it from the first entry,
                // and an empty list skips that.
                if (loadType != 2) {
                    if (entity.list.size() > 0) {
                        // Sent as a message so the hourly load starts after the finally block
                        // below clears isLoadingList.
                        sendLoadHourDataMsg(entity);
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            } else {
                dismiss();
                // A failed load shows the no-data view in place of the list.
                Toast.makeText(fragment.activity, "加载版本实时列表数据失败", Toast.LENGTH_SHORT).show();
                fragment.llData.setVisibility(View.GONE);
                fragment.llNoneData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors while applying the result are only printed; the finally block still clears
            // the loading state.
            e.printStackTrace();
        } finally {
            fragment.isLoadingList = false;
            // Type 1 is not started from the list's load-more, so there is no list loading state
            // to stop.
            if (loadType != 1) {
                fragment.lvList.stopLoadMore();
                fragment.lvList.stopRefresh();
            }
            // Closes the dialog whichever branch ran.
            dismiss();
        }
    }

    private void sendLoadHourDataMsg(final VersionAnalyzeInfo entity) {
        // Carries the first entry as msg.obj.
        Message msg = new Message();
        msg.what = VersionAnalyzeFragment.MSG_LOAD_HOUR;
        msg.obj = entity.list.get(0);
        // Posted to the fragment's handler, so it is handled after this method returns.
        fragment.hanlder.sendMessage(msg);
    }
}
