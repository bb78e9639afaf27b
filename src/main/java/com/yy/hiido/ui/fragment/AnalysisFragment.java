/*
 * Shows a paged, pull-to-refresh list of analysis entries for one tab, where index 0 loads game
 * data and any other index loads channel data. Each load runs in an AnalysisListAsyncTask, which
 * writes results straight into this fragment's package-private fields: adapter, curPage, totalPage
 * and curGameType. The view is inflated once and cached, and the first load starts only when it is
 * first created. The game-type popup, pull refresh, load-more and external refresh each start a
 * new task. Search hands the adapter's current list to a search activity. onCreate and
 * onCreateView must run before any task, because tasks read activity, token and xListView.
 */
package com.yy.hiido.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.adapter.AnalysisListAdapter;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.ui.activity.AnalysisSearchActivity;
import com.yy.hiido.ui.activity.GameStatisticsMainActivity;
import com.yy.hiido.ui.activity.windows.GameFilterWindow;
import com.yy.hiido.ui.fragment.interfaces.IGameFilterListener;
import com.yy.hiido.ui.fragment.interfaces.IProductChildFragmentListener;
import com.yy.hiido.ui.fragment.interfaces.IProductFragmentListener;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.ui.widget.XListView.IXListViewListener;

import java.util.ArrayList;

/**
 * 分析列表
 * 
 */
public class AnalysisFragment extends Fragment implements IGameFilterListener, IProductFragmentListener {
    /**
     * Set by the constructor and restored from the "INDEX" argument in onCreate. The task calls
     * getGameIndex when it is 0 and getGameChannel otherwise.
     */
    int curFragmentIndex = 0 /*index==0,游戏分析;idndex==1,渠道分析*/;
    // 下拉刷新列表
    XListView xListView;
    // 列表对象
    AnalysisListAdapter adapter;

    /**
     * Both page counters are written only by a successful task, from the server's reply. With
     * curPage 2 and totalPage 3, load-more requests page 3. After that, 3 < 3 fails and the footer
     * reports that there is no more data.
     */
    int curPage;
    int totalPage;
    /**
     * The game type of the last successful load. The filter popup compares against it to ignore a
     * re-pick, and a failed load restores the title from it.
     */
    int curGameType;

    /**
     * Cached, so coming back to the fragment reuses the inflated list and its data instead of
     * loading again.
     */
    private View mView;
    FragmentActivity activity;
    /**
     * The token is copied from the application once in onCreate. Later changes to the
     * application's token are not seen by this field.
     */
    String token;

    /**
     * This is the no-arg constructor the system uses when it recreates the fragment. Without
     * arguments the index stays 0.
     */
    public AnalysisFragment() {
        super();
    }

    public AnalysisFragment(int index) {
        curFragmentIndex = index;
        // Kept in the arguments too, so the fragment the system recreates knows its tab.
        Bundle args = new Bundle();
        args.putInt("INDEX", index);
        setArguments(args);
    }

    /**
     * 创建实例
     */
    public static AnalysisFragment createInstance(int curTabIndex) {
        return new AnalysisFragment(curTabIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence over the field, so a recreated fragment gets back the index
        // passed to the other constructor.
        if (getArguments() != null) {
            curFragmentIndex = getArguments().getInt("INDEX");
        }
        Log.i("AnalysisFragment", "onCreate " + curFragmentIndex);
        activity = getActivity();
        HiidoApplication app = (HiidoApplication) getActivity().getApplicationContext();
        token = app.getToken();
        // Every new instance starts on page 1 with type 0, shown as "全部".
        curPage = 1;
        curGameType = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (mView != null) {
            ((ViewGroup)mView.getParent()).removeView(mView);
        } else {
            mView = inflater.inflate(R.layout.analysis, container, false);
            xListView = (XListView) mView.findViewById(R.id.lvAnalysisList);
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            // 下拉刷新及加载更多的触发事件的Listener接口
            xListView.setXListViewListener(new IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Reloads page 1 with the current type. loadType 3 replaces the data without
                    // showing the progress dialog.
                    new AnalysisListAsyncTask(AnalysisFragment.this, token, curFragmentIndex, 1, curGameType, 3).execute();
                }

                @Override
                public void onLoadMore() {
                    // Requests the next page only while pages remain. Otherwise it stops the
                    // footer spinner and shows the end hint.
                    if (curPage < totalPage) {
                        new AnalysisListAsyncTask(AnalysisFragment.this, token, curFragmentIndex, curPage + 1, curGameType, 2)
                                .execute();
                    } else {
                        xListView.stopLoadMore();
                        xListView.getmFooterView().getmHintView().setText("没有更多数据了");
                    }
                }
            });

            // 刷新时间
            xListView.setRefreshTime("刚刚");
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows with id -1, 0 or 1 are skipped before the cast below, so only the other
                    // rows are treated as AnalysisInfo.
                    if (id == -1 || id == 0 || id == 1) {
                        return;
                    }
                    // The item is read through parent.getAdapter(), so the position is resolved by
                    // the same adapter the list view uses.
                    AnalysisInfo cur = (AnalysisInfo)parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), GameStatisticsMainActivity.class);
                    intent.putExtra("GameBaseInfo", cur.gameBaseInfo);
                    // The header entries of the server and channel lists are sent as the current
                    // server and channel for the opened game.
                    intent.putExtra("CUR_SERVER", GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_SERVER));
                    intent.putExtra("CUR_CHANNEL", GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_CHANNEL));
                    getActivity().startActivity(intent);
                }
            });

            // The first load uses page 1, type 0 and loadType 1. That shows the progress dialog
            // and tells the product tab that a refresh has started.
            new AnalysisListAsyncTask(this, token, curFragmentIndex, 1, 0, 1).execute();
            return mView;
        }
        return mView;
    }

    /**
     * 游戏列表
     */
    public ArrayList<AnalysisInfo> getAnalysisInfoList() {
        // Returns null until the first successful load has created the adapter.
        if (adapter != null) {
            return (ArrayList<AnalysisInfo>)adapter.getData();
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("AnalysisFragment", "Destroy.");
    }

    @Override
    public void onSearch() {
        ArrayList<AnalysisInfo> data = getAnalysisInfoList();
        // An empty or missing list shows a toast instead of opening search.
        if (data != null && data.size() > 0) {
            Intent intent = new Intent(getActivity(), AnalysisSearchActivity.class);
            // AnalysisInfo must be Parcelable for this extra, so the whole list travels inside the
            // Intent.
            intent.putParcelableArrayListExtra("ANALYSIS_LIST", data);
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "暂无分析数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新响应
     */
    @Override
    public void onRefleshStart() {
        // A refresh started from outside goes back to page 1 with the current type. loadType 1
        // makes the progress dialog visible.
        new AnalysisListAsyncTask(this, token, curFragmentIndex, 1, curGameType, 1).execute();
    }

    public void notifyRefleshStart() {
        // Tells the fragment tagged "TAB_PRODUCT" that a refresh has begun, but only if it
        // implements IProductChildFragmentListener.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("TAB_PRODUCT");
        if (fragment != null && fragment instanceof IProductChildFragmentListener) {
            ((IProductChildFragmentListener)fragment).onReceiveRefleshStartMessage();
        }
    }

    /**
     * 游戏分析 只针对全部 游戏类型Title
     */
    final void setGameTypeName(int type) {
        // 显示游戏分类
        View header = xListView.getChildAt(2);
        // No title row is on screen before the first load has filled the list.
        if (header == null) {
            return;
        }
        // The title is the tvStatisticName view of the list's third visible child. A type outside
        // 0 to 3 leaves its text unchanged.
        TextView typeName = (TextView) header.findViewById(R.id.tvStatisticName);
        switch (type) {
        case 0:
            typeName.setText("全部");
            break;
        case 1:
            typeName.setText("手游");
            break;
        case 2:
            typeName.setText("端游");
            break;
        case 3:
            typeName.setText("网游");
            break;
        default:
            break;
        }
    }

    /**
     * Used for the task's empty-list toast. Any type outside 1 to 3 falls back to the same word as
     * type 0.
     */
    final String getGameTypeName(int type) {
        String gameTitle = "游戏";
        switch (type) {
        case 0:
            gameTitle = "游戏";
            break;
        case 1:
            gameTitle = "手机游戏";
            break;
        case 2:
            gameTitle = "PC端游戏";
            break;
        case 3:
            gameTitle = "网页游戏";
            break;
        default:
            gameTitle = "游戏";
            break;
        }
        return gameTitle;
    }

    @Override
    public void onClick(View v) {
        // Opens the filter popup under the clicked view. Its click handler below picks the new
        // type and reloads.
        GameFilterWindow.showWindow(getActivity(), v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unrecognised view id reaches the default branch, so it reloads with type 0.
                int type = 0;
                switch (v.getId()) {
                case R.id.tvAll:
                    // Picking the type that is already active returns early, so no request is
                    // sent.
                    if (curGameType == 0) {
                        return;
                    } else {
                        type = 0;
                    }
                    break;
                case R.id.tvPhone:
                    if (curGameType == 1) {
                        return;
                    } else {
                        type = 1;
                    }
                    break;
                case R.id.tvBrowser:
                    if (curGameType == 3) {
                        return;
                    } else {
                        type = 3;
                    }
                    break;
                case R.id.tvPc:
                    if (curGameType == 2) {
                        return;
                    } else {
                        type = 2;
                    }
                    break;
                default:
                    break;
                }
                // The title changes before the load finishes, but curGameType stays unchanged
                // until the task succeeds. A failure can therefore put the old title back.
                setGameTypeName(type);
                // Reset here for the new filter. A successful task then overwrites it with the
                // page number the server reports.
                curPage = 1;
                // loadType 1 replaces the list with the filtered first page and shows the dialog.
                new AnalysisListAsyncTask(AnalysisFragment.this, token, curFragmentIndex, curPage, type, 1).execute();
            }
        });
    }

    /**
     * Activity and Fragment 刷新的回调
     * 
     */
    public interface RefleshFragment {
        /**
         * 调用刷新之前的动作
         */
        void onPreRefleshDo();

        /**
         * 刷新结束执行之后的动作
         */
        void onRefleshFinishDo();
    }
}
