/*
 * Shows five report pages for one game in a ViewPager: active devices, registered users,
 * registration count, recharge amount and recharge users, each an XListView with its own
 * GameReportAdapter. onCreate takes the game, server and channel from the intent, records the game
 * in the view history and fills the header spinner. It then inflates the pages on a worker thread,
 * and Handler message 1 attaches the adapters before message 2 calls loadData. GameReportLoader
 * reports back through the GameReportLoadListener callbacks, which pass each result to all five
 * adapters, while mIsLoading blocks the filter screen until the load ends. Picking another game
 * resets server and channel to their header entries and reloads, and a filter-screen result swaps
 * them and reloads.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.hiido.R;
import com.yy.hiido.adapter.GameReportAdapter;
import com.yy.hiido.adapter.PlatformSpinnerAdapter;
import com.yy.hiido.adapter.TitledPagerAdapter;
import com.yy.hiido.db.GameHistoryDao;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.report.GameReportLoadListener;
import com.yy.hiido.report.GameReportLoader;
import com.yy.hiido.ui.activity.windows.PlatfromWindow;
import com.yy.hiido.ui.widget.XListView;

import java.util.ArrayList;

public class GameStatisticsMainActivity extends BaseStatisticsMainActivity implements GameReportLoadListener {
    private static final String TAG = GameStatisticsMainActivity.class.getSimpleName();
    private ImageView ivPlatfromIcon;
    private TextView tvCurPlatfrom;
    private View rlSpinner;
    /**
     * Recent games read back from GameHistoryDao; the code treats element 0 as the current pick,
     * so the list must hold at least one entry.
     */
    private ArrayList<GameBaseInfo> mGameBaseInfos;
    private GameHistoryDao mGameViewHistoryDao;
    private ArrayList<String> titles;
    private ArrayList<View> views;
    private XListView lvAcitve;
    private XListView lvCreateRoles;
    private XListView lvCreateCount;
    private XListView lvRechargeCount;
    private XListView lvRechargeUsers;
    /**
     * Package-private so the static listener classes can read and replace the current game.
     */
    GameBaseInfo mCurGameBaseInfo;
    /**
     * Current server and channel filter, passed to every GameReportLoader and to the filter
     * screen.
     */
    GameSerChannelInfo.Entry mGameSerEntry;
    GameSerChannelInfo.Entry mGameChannelEntry;
    GameReportAdapter mAacitveAdapter;
    GameReportAdapter mCreateRolesAdapter;
    GameReportAdapter mCreateCountAdapter;
    GameReportAdapter mRechargeCountAdapter;
    GameReportAdapter mRechargeUsersAdapter;

    /**
     * Shared with the PlatfromWindow popup; updateSpinnerAndTop5GameList swaps its list in place.
     */
    PlatformSpinnerAdapter adapter;
    View vLine;
    private GameReportInfo mDailyReportInfo;

    /**
     * The order of the three set-up calls matters: beginHistoryBussiness fills mGameBaseInfos and
     * initView finds the header views, and initPlatfromSpinner needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sliding_menu_content);

        Intent intent = getIntent();
        mCurGameBaseInfo = intent.getParcelableExtra("GameBaseInfo");

        mGameSerEntry = intent.getParcelableExtra("CUR_SERVER");
        mGameChannelEntry = intent.getParcelableExtra("CUR_CHANNEL");

        beginHistoryBussiness();
        initView();
        initPlatfromSpinner();

        // Every adapter field stays null until message 1 is handled on the main thread, so
        // callbacks that run earlier must not touch them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                inflateViews();
                // Hands the inflated pages back to the main thread, where views may be attached to
                // the pager.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Built with no Looper, so it binds to the thread that constructs the activity, the main
     * thread.
     */
    Handler mHandler = new Handler() {
        // Loading is queued as message 2 rather than called directly, so it runs on a later pass
        // of the main looper, after setAdapters has returned.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                setAdapters();
                sendEmptyMessage(2);
            }
            else if(msg.what == 2) {
                loadData();
            }
        }
    };

    /**
     * Every list turns off pull-to-load and pull-to-refresh and gets its own drag listener, whose
     * onRefresh reloads all pages; each adapter is built with the BaseSummaryInfo type constant
     * for its metric.
     */
    protected void setAdapters(){

        lvAcitve.setPullLoadEnable(false);
        lvAcitve.setPullRefreshEnable(false);
        lvAcitve.setRefreshTime("刚刚");
        lvAcitve.setXListViewListener(new OnListViewDragListener(this));

        mAacitveAdapter = new GameReportAdapter(this, mCurGameBaseInfo, BaseSummaryInfo.TYPE_ACTIVE);
        lvAcitve.setAdapter(mAacitveAdapter);

        lvCreateRoles.setPullLoadEnable(false);
        lvCreateRoles.setPullRefreshEnable(false);
        lvCreateRoles.setRefreshTime("刚刚");
        lvCreateRoles.setXListViewListener(new OnListViewDragListener(this));

        mCreateRolesAdapter = new GameReportAdapter(this, mCurGameBaseInfo, BaseSummaryInfo.TYPE_CREATE_ROLES);
        lvCreateRoles.setAdapter(mCreateRolesAdapter);

        lvCreateCount.setPullLoadEnable(false);
        lvCreateCount.setPullRefreshEnable(false);
        lvCreateCount.setRefreshTime("刚刚");
        lvCreateCount.setXListViewListener(new OnListViewDragListener(this));

        mCreateCountAdapter = new GameReportAdapter(this, mCurGameBaseInfo, BaseSummaryInfo.TYPE_CREATE_COUNT);
        lvCreateCount.setAdapter(mCreateCountAdapter);

        lvRechargeCount.setPullLoadEnable(false);
        lvRechargeCount.setPullRefreshEnable(false);
        lvRechargeCount.setRefreshTime("刚刚");
        lvRechargeCount.setXListViewListener(new OnListViewDragListener(this));

        mRechargeCountAdapter = new GameReportAdapter(this, mCurGameBaseInfo, BaseSummaryInfo.TYPE_RECHARGE_COUNT);
        lvRechargeCount.setAdapter(mRechargeCountAdapter);

        lvRechargeUsers.setPullLoadEnable(false);
        lvRechargeUsers.setPullRefreshEnable(false);
        lvRechargeUsers.setRefreshTime("刚刚");
        lvRechargeUsers.setXListViewListener(new OnListViewDragListener(this));

        mRechargeUsersAdapter = new GameReportAdapter(this, mCurGameBaseInfo, BaseSummaryInfo.TYPE_RECHARGE_USERS);
        lvRechargeUsers.setAdapter(mRechargeUsersAdapter);

        // titles and views are filled in the same order in inflateViews, so page i gets title i.
        TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(titles, views);
        vpContent.setAdapter(pagerAdapter);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Indexes follow the order of views in inflateViews, 0 for active devices through 4
            // for recharge users; any other index does nothing. Adding a page means changing both
            // lists and this switch.
            @Override
            public void onPageSelected(int index) {
                if (index == 0) {
                    mAacitveAdapter.onPageShown();
                }
                if (index == 1) {
                    mCreateRolesAdapter.onPageShown();
                }
                if (index == 2) {
                    mCreateCountAdapter.onPageShown();
                }
                if (index == 3) {
                    mRechargeCountAdapter.onPageShown();
                }
                if (index == 4) {
                    mRechargeUsersAdapter.onPageShown();
                }
            }

        });
    }

    /**
     * Saves the incoming game, trims the history, then reads the recent list that
     * initPlatfromSpinner shows.
     */
    private void beginHistoryBussiness() {
        mGameViewHistoryDao = new GameHistoryDao(getApplicationContext());
        mGameViewHistoryDao.saveHistory(mCurGameBaseInfo);
        mGameViewHistoryDao.trimHistory();
        mGameBaseInfos = mGameViewHistoryDao.getRecentGames();
    }

    @Override
    protected void initView() {
        super.initView();
        vLine = findViewById(R.id.vLine);
        rlSpinner = findViewById(R.id.rlSpinner);
        tvCurPlatfrom = (TextView) findViewById(R.id.tvCurPlatfrom);
        this.ivPlatfromIcon = (ImageView) findViewById(R.id.ivPlatfromIcon);

        // The click listeners and drag listeners are static nested classes that hold the activity
        // explicitly.
        rlSpinner.setOnClickListener(new ViewOnClickListener(this));
        btnMenu.setOnClickListener(new ViewOnClickListener(this));
        btnReflesh.setOnClickListener(new ViewOnClickListener(this));
    }

    /**
     * Runs on the worker thread started in onCreate. Each page inflates the same layout with no
     * root, so nothing is attached yet, and each page keeps its own XListView found by id lvList.
     */
    final void inflateViews() {
        titles = new ArrayList<String>();
        titles.add("活跃设备数");
        titles.add("有效注册用户");
        titles.add("有效注册量");
        titles.add("充值金额");
        titles.add("充值用户");

        View view_active = inflater.inflate(R.layout.product_detail_pageitem, null);
        lvAcitve = (XListView) view_active.findViewById(R.id.lvList);

        View view_createroles = inflater.inflate(R.layout.product_detail_pageitem, null);
        lvCreateRoles = (XListView) view_createroles.findViewById(R.id.lvList);

        View view_createcount = inflater.inflate(R.layout.product_detail_pageitem, null);
        lvCreateCount = (XListView) view_createcount.findViewById(R.id.lvList);

        View view_rechargecount = inflater.inflate(R.layout.product_detail_pageitem, null);
        lvRechargeCount = (XListView) view_rechargecount.findViewById(R.id.lvList);

        View view_rechargeusers = inflater.inflate(R.layout.product_detail_pageitem, null);
        lvRechargeUsers = (XListView) view_rechargeusers.findViewById(R.id.lvList);

        views = new ArrayList<View>();
        views.add(view_active);
        views.add(view_createroles);
        views.add(view_createcount);
        views.add(view_rechargecount);
        views.add(view_rechargeusers);
    }

    /**
     * Builds a new loader each time from the current game, server, channel and the inherited
     * token, with this activity as the listener; onAllLoadFinish stops the animation started here.
     */
    public void loadData() {
        GameReportLoader loader = new GameReportLoader(this, this.token, mCurGameBaseInfo, mGameSerEntry, mGameChannelEntry, this);
        loader.load();

        startRefleshAnim();
    }

    /**
     * Shows history element 0 as the selection; setSpinnerCurPlatfrom also makes it
     * mCurGameBaseInfo, replacing the object read from the intent.
     */
    private void initPlatfromSpinner() {
        adapter = new PlatformSpinnerAdapter(getApplicationContext(), mGameBaseInfos);
        adapter.setSelectedGame(mGameBaseInfos.get(0));

        setSpinnerCurPlatfrom(mGameBaseInfos.get(0));

        rlSpinner.setOnClickListener(new ViewOnClickListener(this));
    }

    /**
     * Updates only the header and the current-game field; callers that need it also set the
     * adapter's selection.
     */
    final void setSpinnerCurPlatfrom(GameBaseInfo game) {
        ImageLoader.getInstance().displayImage(game.avatar, ivPlatfromIcon);
        tvCurPlatfrom.setText(game.name);
        mCurGameBaseInfo = game;
    }

    /**
     * Request 11 is the filter screen opened by btnMenu; request 22 is GameListActivity opened
     * from the popup's more-games item.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        //服务器通道过滤界面返回
        if (requestCode == 11 && resultCode == 21) {
            mGameSerEntry = intent.getParcelableExtra("CUR_SERVER");
            mGameChannelEntry = intent.getParcelableExtra("CUR_CHANNEL");

            // Recreated while the filter was open, the result can come before message 1 has set
            // the adapters up; message 2 then loads with these entries.
            if (mAacitveAdapter == null) {
                return;
            }
            // The adapters get only the names; the entries themselves reach the loader through the
            // fields.
            mAacitveAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mCreateRolesAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mCreateCountAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mRechargeCountAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mRechargeUsersAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);

            loadData();
        }
        // 游戏列表界面返回
        else if (requestCode == 22 && resultCode == 22) {
            // updateSpinnerAndTop5GameList then sets mCurGameBaseInfo again, to history element 0.
            mCurGameBaseInfo = intent.getParcelableExtra("GameBaseInfo");
            updateSpinnerAndTop5GameList();
            // Runs after the game changes, so the next load uses the header entries, not the old
            // game's filter.
            resetServerChannel();
            // as above: message 2 loads the new game
            if (mAacitveAdapter == null) {
                return;
            }
            loadData();
        }
    }

    /**
     * Another game starts from all servers and all channels, since the ones picked before belong
     * to the previous game.
     */
    final void resetServerChannel() {
        // While the adapters are still null this changes only the fields, and message 2 then loads
        // with them.
        mGameSerEntry = GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_SERVER);
        mGameChannelEntry = GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_CHANNEL);
        if (mAacitveAdapter != null) {
            mAacitveAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mCreateRolesAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mCreateCountAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mRechargeCountAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
            mRechargeUsersAdapter.setServerChannel(mGameSerEntry.name, mGameChannelEntry.name);
        }
    }

    /**
     * Same save, trim and read as at startup, then swaps the popup adapter's list and selection;
     * notifyDataSetChanged redraws any list bound to it.
     */
    private void updateSpinnerAndTop5GameList() {
        mGameViewHistoryDao.saveHistory(mCurGameBaseInfo);
        mGameViewHistoryDao.trimHistory();
        mGameBaseInfos = mGameViewHistoryDao.getRecentGames();
        adapter.setGames(mGameBaseInfos);
        adapter.setSelectedGame(mGameBaseInfos.get(0));
        adapter.notifyDataSetChanged();

        setSpinnerCurPlatfrom(mGameBaseInfos.get(0));
    }

    /**
     * Each field of the report goes to the adapter of the matching page, for example active to the
     * first page and rechargeUser to the last.
     */
    @Override
    public void onLoadHoulyDataFinish(GameReportInfo hourlyReport) {
        mAacitveAdapter.setHourlyData(hourlyReport.from, hourlyReport.to, hourlyReport.active);
        mCreateRolesAdapter.setHourlyData(hourlyReport.from, hourlyReport.to, hourlyReport.createRoles);
        mCreateCountAdapter.setHourlyData(hourlyReport.from, hourlyReport.to, hourlyReport.createCount);
        mRechargeCountAdapter.setHourlyData(hourlyReport.from, hourlyReport.to, hourlyReport.rechargeCount);
        mRechargeUsersAdapter.setHourlyData(hourlyReport.from, hourlyReport.to, hourlyReport.rechargeUser);
    }

    /**
     * Same fan-out as the hourly callback, through setDailyData.
     */
    @Override
    public void onLoadDailyDataFinish(GameReportInfo dailyReport) {
        mDailyReportInfo = dailyReport;

        mAacitveAdapter.setDailyData(dailyReport.from, dailyReport.to, dailyReport.active);
        mCreateRolesAdapter.setDailyData(dailyReport.from, dailyReport.to, dailyReport.createRoles);
        mCreateCountAdapter.setDailyData(dailyReport.from, dailyReport.to, dailyReport.createCount);
        mRechargeCountAdapter.setDailyData(dailyReport.from, dailyReport.to, dailyReport.rechargeCount);
        mRechargeUsersAdapter.setDailyData(dailyReport.from, dailyReport.to, dailyReport.rechargeUser);
    }

    /**
     * One summary object is passed to all five adapters; each picks its metric by the type it was
     * built with.
     */
    @Override
    public void onLoadSummaryDataFinish(BaseSummaryInfo info) {
        mAacitveAdapter.setSummaryInfo(info);
        mCreateRolesAdapter.setSummaryInfo(info);
        mCreateCountAdapter.setSummaryInfo(info);
        mRechargeCountAdapter.setSummaryInfo(info);
        mRechargeUsersAdapter.setSummaryInfo(info);
    }

    /**
     * Resets the header animation and every list's refresh state, and clears mIsLoading so the
     * filter screen can open again.
     */
    @Override
    public void onAllLoadFinish() {
        stopRefleshAnim();
        lvAcitve.stopRefresh();
        lvCreateRoles.stopRefresh();
        lvCreateCount.stopRefresh();
        lvRechargeCount.stopRefresh();
        lvRechargeUsers.stopRefresh();
        mIsLoading = false;
    }

    /**
     * Set when a load begins; btnMenu checks it and shows a toast instead of opening the filter.
     */
    @Override
    public void onStartLoad() {
        mIsLoading = true;
    }

    /**
     * Returns the current game, which may have been replaced since the intent was read.
     */
    public GameBaseInfo getCurGameBaseInfo() {
        return mCurGameBaseInfo;
    }

    /**
     * Attached to all five lists; a drag on any one reloads every page.
     */
    static class OnListViewDragListener implements XListView.IXListViewListener {

        final GameStatisticsMainActivity activity;
        OnListViewDragListener(GameStatisticsMainActivity activity){
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.loadData();
        }

        /**
         * Pull-to-load is turned off on every list in setAdapters, so this has no work.
         */
        @Override
        public void onLoadMore() {
        }

    }

    /**
     * One listener for the refresh button, the spinner row and the menu button, chosen by view id.
     */
    static class ViewOnClickListener implements View.OnClickListener {
        final GameStatisticsMainActivity activity;

        ViewOnClickListener(GameStatisticsMainActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reloads with no mIsLoading check.
                case R.id.btnReflesh:
                    activity.loadData();
                    break;
                case R.id.rlSpinner:
                    // Opens the popup below vLine over the shared spinner adapter.
                    PlatfromWindow.showWindow(activity, activity.vLine, activity.adapter, new PlatfromWindow.OnItemClickListner() {
                        // Items come from the spinner adapter, so the casts to GameBaseInfo hold.
                        // The more-games item opens GameListActivity, whose result comes back
                        // through request 22.
                        @Override
                        public void onItemClick(PopupWindow window, BaseAnalysisInfo clickitem) {
                            if (((GameBaseInfo) clickitem).isMoreGame()) {
                                Intent intent = new Intent(activity, GameListActivity.class);
                                activity.startActivityForResult(intent, 22);
                            } else {
                                // Compares references: choosing the current object does nothing,
                                // while an equal but distinct object reloads. This path leaves the
                                // history unchanged.
                                if (activity.mCurGameBaseInfo != clickitem) {
                                    activity.adapter.setSelectedGame((GameBaseInfo)clickitem);
                                    activity.setSpinnerCurPlatfrom((GameBaseInfo)clickitem);
                                    activity.mCurGameBaseInfo = (GameBaseInfo) clickitem;
                                    // The filter is reset before loadData so the loader gets the
                                    // header entries for the new game.
                                    activity.resetServerChannel();
                                    activity.loadData();
                                }
                            }
                        }
                    });
                    break;
                case R.id.btnMenu:
                    // Blocks the filter screen while a load runs.
                    if (activity.mIsLoading) {
                        Toast.makeText(activity, "数据加载中，请稍候..", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, GameServerChannelFilterActivity.class);
                        // Passes the current game, server and channel so the filter screen opens
                        // on them; its result returns through request 11.
                        intent.putExtra("GameBaseInfo", activity.mCurGameBaseInfo);
                        intent.putExtra("CUR_SERVER", activity.mGameSerEntry);
                        intent.putExtra("CUR_CHANNEL", activity.mGameChannelEntry);
                        activity.startActivityForResult(intent, 11);
                        // Must follow startActivityForResult to set that transition's animation.
                        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
