/*
 * Shows retention rows for one platform in a list, loaded in the background for the date range
 * taken from the fragment arguments. onCreateView builds the views and starts the first load
 * through initData, update and QuatoTask. onPostExecute replaces mQuotaInfo and then either shows
 * the empty layout with the server message or binds a new adapter. Rows appear in the same order
 * as the result's entries. With tabs, horizontal flings on the empty layout step through
 * mPlatformAppInfos and reload.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.RetentionInfo;
import com.yy.hiido.entity.RetentionInfo.RetentionEntry;
import com.yy.hiido.ui.activity.DateFilterActivity2;
import com.yy.hiido.ui.fragment.interfaces.IContentListener;
import com.yy.hiido.ui.widget.FlingLinearLayout;
import com.yy.hiido.ui.widget.FlingLinearLayout.FlingListener;

import java.util.ArrayList;

public class RetentionFragment extends BaseQuatoFragment implements IContentListener  {

    FlingLinearLayout llNoneData;

    View llData;

    ListView lvList;
    
    /**
     * Starts as the FROM/TO range from the arguments; every finished load replaces it with the
     * returned RetentionInfo, whose from and to drive later reloads.
     */
    public RetentionInfo mQuotaInfo;
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set before onCreate, since b is read without a null check.
        Bundle b = getArguments();
        // 设置默认时间
        mQuotaInfo = new RetentionInfo();
        mQuotaInfo.from = b.getString("FROM");
        mQuotaInfo.to = b.getString("TO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retention, null);
        initView(view);
        // The first load starts only after initView has found llData, llNoneData and lvList, which
        // onPostExecute writes into.
        initData();
        return view;
    }

    /**
     * tab切换时，第一次打开不会加载数据，在这里手动加载
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads on becoming visible only when the latest load did not succeed, whether it
            // failed or never finished.
            if (!isLoadingSuccess) { // 加载过分数据后，切换回前，不再加载
                initData();
            }
        }
    }

    @Override
    public void onClickFilter(View view) {
        // Passes the current platform, the platform list and the quota key through startActivity,
        // so nothing is returned to this fragment.
        Intent intent = new Intent(activity, DateFilterActivity2.class);
        intent.putExtra("CUR_PLATFROM", curPlatform);
        intent.putParcelableArrayListExtra("PLATFORM_LIST", mPlatformAppInfos);
        intent.putExtra("QUOTA", quota);
        startActivity(intent);
    }

    private void initData() {
        // curPlatform must already be set, since update reads its id.
        update(curPlatform, mQuotaInfo.from, mQuotaInfo.to);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lvList = (ListView) view.findViewById(R.id.lvList);
        llData = view.findViewById(R.id.llData);
        llNoneData = (FlingLinearLayout) view.findViewById(R.id.llNoneData);
        
        // This method adds fling handling only to the empty layout, and only when tabs are shown.
        if (hasTabs) {
            llNoneData.setFlingListener(new FlingListener() {
                @Override
                public void onFlingLeft() {
                    flingLeft();
                }

                @Override
                public void onFlingRight() {
                    flingRight();
                }
            });
        }
    }

    final void flingLeft() {
        // A left fling moves to the next platform; at the last index it shows a toast instead, so
        // curPlatfromIndex stays inside mPlatformAppInfos.
        if (curPlatfromIndex >= mPlatformAppInfos.size() - 1) {
            Toast.makeText(activity, "已经是最后一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex+1);
        }
    }
    
    final void flingRight() {
        // A right fling moves to the previous platform and stops at index 0 with a toast.
        if (curPlatfromIndex <= 0) {
            Toast.makeText(activity, "已经是第一个平台的数据了", Toast.LENGTH_SHORT).show();
        } else {
            doChange(curPlatfromIndex-1);
        }
    }
    
    @Override
    public void doChange(int curPlatfromIndex) {
        // The reload starts before curPlatfromIndex and the tab selection change; its result is
        // applied later on the main thread, after both.
        onPlatformChange(mPlatformAppInfos.get(curPlatfromIndex));
        this.curPlatfromIndex = curPlatfromIndex;
        setect(curPlatfromIndex);
    }

    private void  update(PlatformAppInfo mPlatformAppInfo, String from, String to) {
        // Each call starts a separate task with its own progress dialog.
        new QuatoTask(mPlatformAppInfo.getId(), from, to).execute();
    }

    @Override
    public void onPlatformChange(PlatformAppInfo curPlatform) {
        this.curPlatform = curPlatform;
        initData();
    }
    
    /**
     * isLoading covers the span from onPreExecute to onPostExecute; isLoadingSuccess tells whether
     * the latest finished load returned code 1.
     */
    private boolean isLoading = false;
    boolean isLoadingSuccess = false;
    @Override
    public boolean isLoading() {
        return isLoading;
    }

    class QuatoTask extends AsyncTask<Object, Void, RetentionInfo> {
        private String productId;
        private ProgressDialog dialog;
        private String from;
        private String to;

        public QuatoTask(String product_id, String from, String to) {
            this.productId = product_id;
            this.from = from;
            this.to = to;
            // The dialog is built on the thread that creates the task and is shown in
            // onPreExecute.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            RetentionFragment.this.isLoading = true;
        }

        @Override
        protected RetentionInfo doInBackground(Object... params) {
            // Runs off the main thread, so no views are touched here.
            return new HimaBussiness().getRetention(token, productId, from, to);
        }

        @Override
        protected void onPostExecute(RetentionInfo result) {
            dialog.dismiss();
            RetentionFragment.this.isLoading = false;
            // Stored even on failure, so the from and to of a failed result feed the next reload.
            mQuotaInfo = result;
            // Any code other than 1 counts as failure: the empty layout is shown and the server
            // message is toasted.
            if (result.code != 1) {
                llData.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                RetentionFragment.this.isLoadingSuccess = false;
            } else {
                llData.setVisibility(View.VISIBLE);
                llNoneData.setVisibility(View.GONE);
                // A fresh adapter is bound for every successful load.
                QuotaAdapter adapter = new QuotaAdapter(activity, result.entrys);
                lvList.setAdapter(adapter);
                RetentionFragment.this.isLoadingSuccess = true;
            }
        }

    }

    class QuotaAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<RetentionEntry> list;

        public QuotaAdapter(Context context, ArrayList<RetentionEntry> entrys) {
            this.inflater = LayoutInflater.from(activity);
            this.list = entrys;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.retention_listview_item, null);
            }
                // The views are looked up again on each call, including for recycled rows.
                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                TextView tvNewUsers = (TextView) view.findViewById(R.id.tvNewUsers);
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                TextView tv4 = (TextView) view.findViewById(R.id.tv4);
                TextView tv5 = (TextView) view.findViewById(R.id.tv5);
                TextView tv6 = (TextView) view.findViewById(R.id.tv6);
                TextView tv7 = (TextView) view.findViewById(R.id.tv7);
                TextView tv10 = (TextView) view.findViewById(R.id.tv10);
                TextView tv14 = (TextView) view.findViewById(R.id.tv14);
                TextView tv30 = (TextView) view.findViewById(R.id.tv30);
                TextView tv60 = (TextView) view.findViewById(R.id.tv60);
                TextView tv90 = (TextView) view.findViewById(R.id.tv90);

                // Row i shows entry i, the same entry getItem returns.
                RetentionEntry entry = list.get(i);
                tvDate.setText(entry.date);
                tvNewUsers.setText(entry.getFormatedNewUsers());
                // The remaining fields are passed to setText as they are, while the new-user count
                // goes through getFormatedNewUsers.
                tv1.setText(entry.one);
                tv2.setText(entry.two);
                tv3.setText(entry.three);
                tv4.setText(entry.four);
                tv5.setText(entry.five);
                tv6.setText(entry.six);
                tv7.setText(entry.seven);
                tv10.setText(entry.ten);
                tv14.setText(entry.fourteen);
                tv30.setText(entry.thirty);
                tv60.setText(entry.sixty);
                tv90.setText(entry.ninety);

            return view;
        }
    }
}
