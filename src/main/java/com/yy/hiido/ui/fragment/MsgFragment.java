/*
 * Shows the user's notices in a pull-to-refresh XListView. The first onCreateView builds the view
 * and starts a load. The refresh button, pull-down and pull-up start the same MsgListAsyncTask
 * with load types 1, 3 and 2. The task fetches notices with HimaBussiness off the UI thread and
 * caches them under "notice". On the UI thread it then fills or updates the fragment's shared
 * adapter and stops the dialog, spinner or list indicators. Tapping a notice opens MsgMainActivity
 * with that item's msgType.
 */
package com.yy.hiido.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.adapter.NoticeListAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.NoticeEntity;
import com.yy.hiido.ui.activity.MsgMainActivity;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.util.DataCache;
import com.yy.hiido.util.LogUtil;

public class MsgFragment extends Fragment {
    private static final String TAG = MsgFragment.class.getSimpleName();
    private View mView;
    XListView listView;
    NoticeListAdapter adapter;
    String token;
    /**
     * onLoadMore starts another load only while curPage is below totalPage.
     */
    int curPage;
    int totalPage;

    ImageButton btnReflesh;
    Animation mRotateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "MsgFragment onCreate");
        // The token is read once here; every task created later is handed this value.
        token = ((HiidoApplication) getActivity().getApplicationContext())
                .getToken();
        mRotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.loading);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.log(TAG, "MsgFragment onCreateView");
        // The initial load below runs only when the view is first built, not when the cached view
        // is returned.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_msg, null);
            btnReflesh = (ImageButton) mView.findViewById(R.id.btnReflesh);
            btnReflesh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new MsgListAsyncTask(MsgFragment.this, token, 1)
                            .execute();
                }
            });
            listView = (XListView) mView.findViewById(R.id.lvMsgist);
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setXListViewListener(new OnListViewDragListener(this));
            listView.setRefreshTime("刚刚");
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Rows with id -1 are ignored. Other rows are cast to NoticeInfo, and only the
                    // message type is passed to the next screen.
                    if (id != -1) {
                        NoticeEntity.NoticeInfo item = (NoticeEntity.NoticeInfo) parent.getAdapter()
                                .getItem(position);
                        String msgType = item.getMsgType();
                        Intent intent = new Intent(getActivity(),
                                MsgMainActivity.class);
                        intent.putExtra("msgType", msgType);
                        getActivity().startActivity(intent);
                    }
                }

            });
            new MsgListAsyncTask(this, token, 1).execute();
        }
        return mView;
    }

    /**
     * loadType 1 is a full load with a progress dialog and a spinning refresh button. Type 2
     * appends results to the list. Type 3 is a pull-down refresh that replaces the list.
     */
    static class MsgListAsyncTask extends
            AsyncTask<String, Void, NoticeEntity> {
        private ProgressDialog loadingDialog;
        final MsgFragment fragment;
        private String token;
        private int loadType;
        // The fragment may be detached, with no activity, by the time doInBackground runs.
        private Context context;

        public MsgListAsyncTask(MsgFragment fragment, String token,
                int loadType) {
            super();
            this.fragment = fragment;
            this.token = token;
            this.loadType = loadType;
            this.context = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            if (loadType == 1) {
                loadingDialog = new ProgressDialog(fragment.getActivity());
                loadingDialog.setMessage("正在加载，请稍候..");
                loadingDialog.show();
                fragment.btnReflesh.startAnimation(fragment.mRotateAnimation);
            }
        }

        @Override
        protected NoticeEntity doInBackground(String... params) {
            // The varargs parameters are not used; the token comes from the constructor.
            NoticeEntity result = new HimaBussiness().getUserNotice(token);

            DataCache
                    .getInstance(context)
                    .put("notice", result);

            return result;
        }

        @Override
        protected void onPostExecute(NoticeEntity result) {
            try {
                // The first result creates the adapter whatever the load type. Later results
                // replace the notices for types 1 and 3, or append them for type 2.
                if (fragment.adapter == null) {
                    fragment.adapter = new NoticeListAdapter(fragment.getActivity(), result.getNoticeInfos());
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    if (loadType == 3 || loadType == 1) {
                        fragment.adapter.setNotices(result.getNoticeInfos());
                        fragment.listView.setRefreshTime("刚刚");
                    } else if (loadType == 2) {
                        fragment.adapter.addNotices(result.getNoticeInfos());
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Type 1 closes its dialog, while types 2 and 3 stop the list's header and footer
                // indicators. All types stop the refresh button's rotation.
                if (loadType == 1) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    fragment.listView.stopLoadMore();
                    fragment.listView.stopRefresh();
                }
                fragment.btnReflesh.clearAnimation();
                fragment.mRotateAnimation.reset();
            }
        }
    }

    static class OnListViewDragListener implements XListView.IXListViewListener {

        final MsgFragment fragment;

        OnListViewDragListener(MsgFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // 下拉刷新
            new MsgListAsyncTask(fragment, fragment.token, 3)
                    .execute();
        }

        @Override
        public void onLoadMore() {
            // For example, curPage 1 with totalPage 3 starts a type 2 load, while curPage 3 with
            // totalPage 3 stops the footer and shows the no-more-data hint instead.
            if (fragment.curPage < fragment.totalPage) {
                new MsgListAsyncTask(fragment, fragment.token, 2)
                        .execute();
            } else {
                fragment.listView.stopLoadMore();
                fragment.listView.getmFooterView().getmHintView().setText("没有更多数据了");
            }
        }
    }
}
