/*
 * Shows a two-page picker for a game's servers and channels. Each page holds a grid with a header
 * item; P_SERVER and P_CHANNEL act as page positions, view tags and indexes into parallel arrays
 * of headers, adapters, tab labels, loaded data and checked entries. GetSerChannelTask fetches a
 * page's data: the server page on start, the channel page when first selected, and either page
 * again whenever its stored result is missing or unsuccessful. OK returns result code 21 with the
 * checked entries, and a pick made in the search screen is forwarded with the same code.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.adapter.ChannelGridAdapter;
import com.yy.hiido.adapter.ViewPagerAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSerChannelInfo.Entry;
import com.yy.hiido.ui.widget.HeaderGridView;

import java.util.ArrayList;

/**
 * 区服选择界面
 *
 */
public class GameServerChannelFilterActivity extends BaseActivity {

    private static final int P_SERVER = 0;
    private static final int P_CHANNEL = 1;



    /**
     * Tab indicator; offset is its travel distance, which initScollerBar sets to half the screen
     * width.
     */
    ImageView ivTabScroller;
    int offset = 0;
    /**
     * Page the indicator currently sits under; onPageSelected compares it with the new page to
     * pick the animation direction.
     */
    int curIndex = 0;



    ChannelGridAdapter[] mGridAdapters;

    private ViewPagerAdapter adapter;
    private View btnBack;
    private View tvOk;

    /**
     * Loaded results per page, null until that page's task finishes; onPageSelected uses them to
     * decide whether to reload.
     */
    GameSerChannelInfo[] mGameSerChannelInfos = new GameSerChannelInfo[]{null,null};
    /**
     * Current selection per page, seeded from the caller's CUR_SERVER and CUR_CHANNEL extras and
     * returned as is if the user only presses OK.
     */
    Entry[] mCheckedEntrys = null;
    GameBaseInfo mGameBaseInfo;
    private LayoutInflater inflater;

    View[] mHeaderViews;
    private View[] mSearchViews;
    TextView[] mPageTabTextViews;
    ViewPager mPager;

    /**
     * Order matters: initView builds the adapters and header views that the load task later fills,
     * so it must run before loadData. Only the server page is loaded here because the pager opens
     * on position 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_server_channel_filter);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        mGameBaseInfo = intent.getParcelableExtra("GameBaseInfo");
        mCheckedEntrys = new Entry[]{
                intent.getParcelableExtra("CUR_SERVER"),
                intent.getParcelableExtra("CUR_CHANNEL")

        };
        initView();
        initScollerBar();

        loadData( P_SERVER );
    }
    final void loadData(int type){
        new GetSerChannelTask(type).execute();
    }

    private void initView() {
        btnBack = findViewById(R.id.btnBack);
        tvOk = findViewById(R.id.tvOk);
        mPager = (ViewPager) findViewById(R.id.viewPager);
        ivTabScroller = (ImageView) findViewById(R.id.cursor);
        TextView tvServer = (TextView) findViewById(R.id.tvServer);
        TextView tvChanne = (TextView) findViewById(R.id.tvChannel);

        // Both pages inflate the same layout, so their search views and grids are told apart only
        // by the P_SERVER or P_CHANNEL tag set on them.
        ArrayList<View> views = new ArrayList<View>();
        View p_server =  inflater.inflate(R.layout.game_server_channel_filter_page_item, null);
        View p_channel =  inflater.inflate(R.layout.game_server_channel_filter_page_item, null);
        View h_server = inflater.inflate(R.layout.game_server_channel_gridview_item, null);
        View h_channel = inflater.inflate(R.layout.game_server_channel_gridview_item, null);
        View s_server = p_server.findViewById(R.id.tvSearch);
        View s_channel = p_channel.findViewById(R.id.tvSearch);
        HeaderGridView gv_server = (HeaderGridView) p_server.findViewById(R.id.gv);
        HeaderGridView gv_channel = (HeaderGridView) p_channel.findViewById(R.id.gv);

        TextView tv =  (TextView) h_server.findViewById(R.id.tvName);
        tv.setText("所有区服");
        gv_server.addHeaderView(h_server);
        s_server.setTag(P_SERVER);
        gv_server.setTag(P_SERVER);
        ChannelGridAdapter serverGridViewAdapter = new ChannelGridAdapter(this);
        gv_server.setAdapter(serverGridViewAdapter);

        tv =  (TextView) h_channel.findViewById(R.id.tvName);
        tv.setText("所有渠道");
        gv_channel.addHeaderView(h_channel);
        s_channel.setTag(P_CHANNEL);
        gv_channel.setTag(P_CHANNEL);
        ChannelGridAdapter channelGridViewAdapter = new ChannelGridAdapter(this);
        gv_channel.setAdapter(channelGridViewAdapter);


        // Array order must match the constants: index 0 is the server side and index 1 the channel
        // side everywhere below.
        mHeaderViews = new View[]{h_server, h_channel};
        mSearchViews = new View[]{s_server, s_channel};
        mGridAdapters = new ChannelGridAdapter[]{serverGridViewAdapter,channelGridViewAdapter};
        mPageTabTextViews = new TextView[]{tvServer, tvChanne};
        views.add(p_server);
        views.add(p_channel);
        adapter = new ViewPagerAdapter(views);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        gv_server.setOnItemClickListener(new OnClickGridViewItemListener());
        gv_channel.setOnItemClickListener(new OnClickGridViewItemListener());
        tvServer.setOnClickListener(new ViewOnClickListener());
        tvChanne.setOnClickListener(new ViewOnClickListener());
        tvOk.setOnClickListener(new ViewOnClickListener());
        btnBack.setOnClickListener(new ViewOnClickListener());
        s_server.setOnClickListener(new ViewOnClickListener());
        s_channel.setOnClickListener(new ViewOnClickListener());
    }

    private void initScollerBar() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        // The indicator is half the screen wide and 4 px high; on a 1080 px wide screen it is 540
        // px, and offset is 540, the distance it moves between tabs.
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(width / 2, 4);
        ivTabScroller.setLayoutParams(l_params);
        offset = width / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivTabScroller.setImageMatrix(matrix);
    }

    class ViewOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finishWithAnim();
                    break;
                // Returns whatever is checked for each side, including entries that were passed in
                // and never changed.
                case R.id.tvOk:
                    Entry severEntry = mCheckedEntrys[P_SERVER];
                    Entry channelEntry = mCheckedEntrys[P_CHANNEL];
                    Intent intent = new Intent();
                    intent.putExtra("CUR_SERVER", severEntry);
                    intent.putExtra("CUR_CHANNEL", channelEntry);
                    setResult(21, intent);
                    finishWithAnim();
                    break;
                case R.id.tvChannel:
                    mPager.setCurrentItem(P_CHANNEL);
                    break;
                case R.id.tvServer:
                    mPager.setCurrentItem(P_SERVER);
                    break;
                case R.id.tvSearch:
                    // The tag set in initView picks which side to search, and that side's full
                    // entry list is handed to the search screen. Request code 10 lets
                    // onActivityResult recognise the reply.
                    int type = (Integer) v.getTag();
                    if(type == P_SERVER){
                        Toast.makeText(GameServerChannelFilterActivity.this, "搜索区服", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(GameServerChannelFilterActivity.this, "搜索渠道", Toast.LENGTH_SHORT).show();
                    }
                    ArrayList<Entry> entrys = mGridAdapters[type].getEntries();
                    Intent searchIntent = new Intent(GameServerChannelFilterActivity.this, GameSerChannelSearchActivity.class);
                    searchIntent.putExtra("GameBaseInfo", mGameBaseInfo);
                    searchIntent.putParcelableArrayListExtra("GAME_SER_CHANNEL_ENTRYS", entrys);
                    searchIntent.putExtra("GAME_CUR_TYPE", type);
                    startActivityForResult(searchIntent, 10);
                    break;
                default:
                    break;
            }
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        /**
         * Switching pages reloads that page's data when it has none or the last load was
         * unsuccessful, recolours the tab labels and slides the indicator. Moving from channel to
         * server animates from offset to 0, and the reverse goes from 0 to offset. setFillAfter
         * keeps the indicator at its end point after the 300 ms animation.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            GameSerChannelInfo pageInfo = mGameSerChannelInfos[position];
            TextView tvServer = mPageTabTextViews[P_SERVER];
            TextView tvChanne = mPageTabTextViews[P_CHANNEL];
            switch (position) {
                case P_SERVER:
                    if(pageInfo == null || !pageInfo.isSuccess()){
                        loadData(P_SERVER);
                    }
                    tvServer.setTextColor(getResources().getColor(
                            R.color.C_007AFF));
                    tvChanne.setTextColor(getResources().getColor(
                            R.color.C_929292));
                    if (curIndex == P_CHANNEL) {
                        animation = new TranslateAnimation(offset,0, 0,0);
                    }
                    break;
                case P_CHANNEL:
                    if(pageInfo == null || !pageInfo.isSuccess()){
                        loadData(P_CHANNEL);
                    }
                    tvServer.setTextColor(getResources().getColor(
                            R.color.C_929292));
                    tvChanne.setTextColor(getResources().getColor(
                            R.color.C_007AFF));
                    if (curIndex == P_SERVER) {
                        animation = new TranslateAnimation(0,offset, 0, 0);
                    }
                    break;
            }
            // Updated before the animation so the next page change compares against this page.
            curIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivTabScroller.startAnimation(animation);
        }
    }

    /**
     * Header taps and item taps both update mCheckedEntrys for the grid's side, recolour the
     * header and tell the adapter which entry is selected, so only one of header or item looks
     * selected at a time.
     */
    class OnClickGridViewItemListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int type = (Integer) parent.getTag();
            // An id of -1 is treated as the header row, and the selection for this side becomes
            // the entry from getHeaderEntry.
            if(id == -1){
                //点击header
                mCheckedEntrys[type] = GameSerChannelInfo.getHeaderEntry(type);
                updateHeader(mHeaderViews[type], true);
                //设置选中不选中
                mGridAdapters[type].setSelectedEntry(mCheckedEntrys[type]);
            }else{
                // The entry is looked up by id, not position, with the id cast to int to index the
                // adapter.
                Entry entry = (Entry) mGridAdapters[type].getItem((int)id);
                mCheckedEntrys[type] = entry;
                mGridAdapters[type].setSelectedEntry(entry);
                updateHeader(mHeaderViews[type], false);
            }
        }
    }

    /**
     * Fetches one side's list off the main thread, choosing the server or channel call by type and
     * passing mToken and the game's id.
     */
    class GetSerChannelTask extends AsyncTask<Void, Void, GameSerChannelInfo>{
        private ProgressDialog pd;
        private int type;
        public GetSerChannelTask(int type){
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected GameSerChannelInfo doInBackground(Void... params) {
            GameSerChannelInfo info = null;
            HimaBussiness hb = new HimaBussiness();
            if (type == P_SERVER) {
                info = hb.getGameServerInfo(mToken, mGameBaseInfo.id);
            } else {
                info = hb.getGameChannelInfo(mToken, mGameBaseInfo.id);
            }
            return info;
        }

        /**
         * Runs on the main thread: stores the result so the page is not reloaded on a later
         * selection, fills the adapter, and reapplies the current checked entry so the grid shows
         * the selection made before the load.
         */
        @Override
        protected void onPostExecute(GameSerChannelInfo res) {
            mGameSerChannelInfos[type] = res;
            ChannelGridAdapter adapter = mGridAdapters[type];
            adapter.setEntries(res.entrys);
            adapter.setSelectedEntry(mCheckedEntrys[type]);
            if ( "".equals(mCheckedEntrys[type].selectionKey)) {
                updateHeader(mHeaderViews[type], true);
            }else {
                updateHeader(mHeaderViews[type], false);
            }
        }
    }

    /**
     * Shows a header as selected or not by swapping its background drawable and text colour; it
     * changes only the view, not mCheckedEntrys.
     */
    final void updateHeader(View h, boolean selected){
        TextView tv =  (TextView) h.findViewById(R.id.tvName);
        if(selected){
            h.setBackgroundResource(R.drawable.rounded_rectangle_selected);
            tv.setTextColor(getResources().getColor(R.color.C_007AFF));
        }else{
            h.setBackgroundResource(R.drawable.rounded_rectangle_default);
            tv.setTextColor(getResources().getColor(R.color.C_929292));
        }
    }

    /**
     * Only a pick from the search screen (result 20 for request 10) is forwarded, with its intent
     * unchanged and code 21, and this screen closes too. A cancelled search leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( resultCode == 20 ) {
            if( requestCode == 10) {
                setResult(21, data);
                finishWithAnim();
            }
        }
    }

    /**
     * 退出动画
     */
    final void finishWithAnim(){
        // overridePendingTransition is called right after finish so the exit uses the given
        // animations instead of the default transition.
        finish();
        overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2);
    }
}
