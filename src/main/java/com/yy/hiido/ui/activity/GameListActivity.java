/*
 * Shows games in three swipeable tabs (duanyou, yeyou, shouyou), each a ListView of grouped games,
 * with a cursor bar under the tab titles that slides to the selected tab. onCreate reads the login
 * token, wires the title tabs, sizes the cursor, and builds the pager with three empty lists. It
 * then starts GameListAsyncTask, which fetches all games and swaps in filled adapters. Page
 * changes go through MyOnPageChangeListener, which uses and updates curIndex. The search button
 * flattens the current tab's games into AnalysisInfo objects and opens AnalysisSearchActivity,
 * whose result is passed back to this activity's caller.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.adapter.GameGroupAdapter;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.IndexGameInfo;
import com.yy.hiido.entity.IndexGameInfo.GameListItemInfo;
import com.yy.hiido.entity.IndexGameInfo.TGameInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameListActivity extends BaseFragmentActivity {
    static final String TAG = GameListActivity.class.getSimpleName();

    ViewPager mPager;//页卡内容
    private List<View> views;// Tab页面列表
    private View vDuanyou,vYeyou, vShouyou;// 各个页卡

    ListView lvDuanyou;
    ListView lvYeyou;
    ListView lvShouyou;

    ImageView cursor;
    TextView tvDuanyou;
    TextView tvYeyou;
    TextView tvShouyou;
    /**
     * Width of one tab slot in pixels, a third of the screen width, set in initImageView; the
     * cursor's x position for page n is n * offset.
     */
    int offset = 0;// 动画图片偏移量
    /**
     * Index of the page last selected, in tab order duanyou 0, yeyou 1, shouyou 2. onPageSelected
     * reads it as the slide's start point before overwriting it, and the search listener uses it
     * to choose an adapter.
     */
    int curIndex = 0;// 当前页卡编号

    private ImageButton btnBack;
    private View ibSearchBtn;

    /**
     * These start with empty lists in initViewPager and are replaced by GameListAsyncTask once
     * data arrives. The search listener reads these fields, so they must point at the adapter now
     * attached to each list.
     */
    GameGroupAdapter duanyouAdapter;
    GameGroupAdapter yeyouAdapter;
    GameGroupAdapter shouyouAdapter;

    private GameListPagerAdapter gameListPagerAdapter;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the task starts, since doInBackground passes it to the request.
        token = ((HiidoApplication) getApplicationContext()).getToken();
        Log.i(TAG, "onCreate");
        setContentView(R.layout.game_list);

        // The tabs, cursor and pager are set up before the task is executed, so onPostExecute
        // finds the three ListViews already created.
        initTitleView();
        initImageView();
        initViewPager();

        new GameListAsyncTask(GameListActivity.this).execute();
    }

    public void initViewPager(){
        mPager = (ViewPager) findViewById(R.id.vpGameList);
        views = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Each page inflates the same layout and gets its own ListView and empty adapter. The
        // order the views are added below fixes the page indices 0, 1 and 2.
        vDuanyou = mInflater.inflate(R.layout.fragment_game_list, null);
        lvDuanyou = (ListView)vDuanyou.findViewById(R.id.lvGames);

        duanyouAdapter=new GameGroupAdapter(GameListActivity.this,new ArrayList<GameListItemInfo>());
        lvDuanyou.setAdapter(duanyouAdapter);

        vYeyou = mInflater.inflate(R.layout.fragment_game_list, null);
        lvYeyou = (ListView)vYeyou.findViewById(R.id.lvGames);

        yeyouAdapter=new GameGroupAdapter(GameListActivity.this,new ArrayList<GameListItemInfo>());
        lvYeyou.setAdapter(yeyouAdapter);

        vShouyou = mInflater.inflate(R.layout.fragment_game_list, null);
        lvShouyou = (ListView)vShouyou.findViewById(R.id.lvGames);

        shouyouAdapter=new GameGroupAdapter(GameListActivity.this,new ArrayList<GameListItemInfo>());
        lvShouyou.setAdapter(shouyouAdapter);

        views.add(vDuanyou);
        views.add(vYeyou);
        views.add(vShouyou);

        mPager.setAdapter(new GameListPagerAdapter(this, views));
        mPager.setCurrentItem(curIndex);
        // The listener is registered after setCurrentItem(curIndex), so this initial selection
        // does not go through onPageSelected.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
    }

    public void initImageView(){
        cursor = (ImageView) findViewById(R.id.cursor);
        // 计算动画的偏移量
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The cursor is one third of the screen wide and 4 pixels tall, one slot per tab. On a
        // 1080-pixel-wide screen, both its width and offset are 360.
        cursor.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 4));
        offset = width / 3;
        // 设置动画初始位置
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    public void initTitleView(){
        btnBack = (ImageButton)findViewById(R.id.btnBack);
        tvDuanyou = (TextView)findViewById(R.id.tvDuanyou);
        tvYeyou = (TextView)findViewById(R.id.tvYeyou);
        tvShouyou = (TextView)findViewById(R.id.tvShouyou);

        // Each tab only moves the pager; the colours and the cursor are then updated by
        // onPageSelected.
        tvDuanyou.setOnClickListener(new TitleClickListener(this, 0));
        tvYeyou.setOnClickListener(new TitleClickListener(this, 1));
        tvShouyou.setOnClickListener(new TitleClickListener(this, 2));

        ibSearchBtn = findViewById(R.id.ibSearchBtn);
        ibSearchBtn.setOnClickListener(new SearchBtnClickListener(this));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        final GameListActivity activity;

        public MyOnPageChangeListener(GameListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each case colours the selected tab C_007AFF and the others C_929292. It then builds
            // a horizontal slide from curIndex * offset to position * offset. With offset 360,
            // going from page 2 to page 0 slides from 720 to 0.
            Animation animation = null;
            switch (position) {
                case 0:
                    activity.tvDuanyou.setTextColor(activity.getResources().getColor(R.color.C_007AFF));
                    activity.tvYeyou.setTextColor(activity.getResources().getColor(R.color.C_929292));
                    activity.tvShouyou.setTextColor(activity.getResources().getColor(R.color.C_929292));

                    if (activity.curIndex == 1) {
                        animation = new TranslateAnimation(activity.offset, 0, 0, 0);
                    } else if (activity.curIndex == 2) {
                        animation = new TranslateAnimation(activity.offset * 2, 0, 0, 0);
                    }
                    break;

                case 1:
                    activity.tvDuanyou.setTextColor(activity.getResources().getColor(R.color.C_929292));
                    activity.tvYeyou.setTextColor(activity.getResources().getColor(R.color.C_007AFF));
                    activity.tvShouyou.setTextColor(activity.getResources().getColor(R.color.C_929292));
                    if (activity.curIndex == 0) {
                        animation = new TranslateAnimation(0, activity.offset, 0, 0);
                    } else if (activity.curIndex == 2) {
                        animation = new TranslateAnimation(activity.offset * 2, activity.offset, 0, 0);
                    }
                    break;

                case 2:
                    activity.tvDuanyou.setTextColor(activity.getResources().getColor(R.color.C_929292));
                    activity.tvYeyou.setTextColor(activity.getResources().getColor(R.color.C_929292));
                    activity.tvShouyou.setTextColor(activity.getResources().getColor(R.color.C_007AFF));

                    if (activity.curIndex == 0) {
                        animation = new TranslateAnimation(0, activity.offset * 2, 0, 0);
                    } else if (activity.curIndex == 1) {
                        animation = new TranslateAnimation(activity.offset, activity.offset * 2, 0, 0);
                    }
                    break;
            }
            // curIndex is updated only after the switch, because the cases above read it as the
            // old page.
            activity.curIndex = position;
            // setFillAfter keeps the cursor at the end position after the 300 ms slide instead of
            // letting it jump back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            activity.cursor.startAnimation(animation);
        }
    }

    public static class TitleClickListener implements View.OnClickListener {
        private int index = 0;
        final GameListActivity activity;

        public TitleClickListener(GameListActivity activity, int i) {
            index = i;
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.mPager.setCurrentItem(index);
        }
    };

    public static class SearchBtnClickListener implements View.OnClickListener {
        final GameListActivity activity;

        public SearchBtnClickListener(GameListActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            ArrayList<AnalysisInfo> analysises = new ArrayList<AnalysisInfo>();

            List<GameListItemInfo> list = null;

            // Only the groups of the currently shown tab are collected.
            if (activity.curIndex == 0) {
                list = activity.duanyouAdapter.getGroups();
            } else if (activity.curIndex == 1) {
                list = activity.yeyouAdapter.getGroups();
            } else if (activity.curIndex == 2) {
                list = activity.shouyouAdapter.getGroups();
            }

            if (list != null) {
                // Every game of every group is wrapped in its own AnalysisInfo, flattening the
                // grouped list into one list in group order.
                Iterator<GameListItemInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    GameListItemInfo gameListItemInfo = iterator.next();

                    List<GameBaseInfo> gamesList = gameListItemInfo.getGamesList();
                    Iterator<GameBaseInfo> gameBaseInfoIterator = gamesList.iterator();
                    while (gameBaseInfoIterator.hasNext()) {
                        GameBaseInfo gameBaseInfo = gameBaseInfoIterator.next();
                        AnalysisInfo analysisInfo = new AnalysisInfo();
                        analysisInfo.gameBaseInfo = gameBaseInfo;
                        analysises.add(analysisInfo);
                    }
                }
                Intent intent = new Intent(activity, AnalysisSearchActivity.class);
                intent.putParcelableArrayListExtra("ANALYSIS_LIST", analysises);
                // Request code 13 is matched in onActivityResult, which forwards a chosen result
                // to this activity's caller.
                activity.startActivityForResult(intent, 13);
            } else {
                Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class GameListAsyncTask extends AsyncTask<String, Void, IndexGameInfo> {
        private ProgressDialog loadingDialog;

        final GameListActivity activity;

        public GameListAsyncTask(GameListActivity activity) {
            this.activity = activity;
            Log.i(TAG, "GameListAsyncTask");
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("正在加载，请稍候..");
            loadingDialog.show();
        }

        @Override
        protected IndexGameInfo doInBackground(String... params) {
            // Runs off the UI thread and reads activity.token, which onCreate set before execute.
            IndexGameInfo indexGameInfo = new HimaBussiness().getGameProductAllGame(activity.token);
            Log.i(TAG, "GameListAsyncTask doInBackground");

            return indexGameInfo;
        }

        @Override
        protected void onPostExecute(IndexGameInfo result) {
            try {
                // Code 1 means success. Any other code shows the server message. Codes -2, -3 and
                // -100 also open LoginActivity, clear the stored token and close this screen.
                if (result.getCode() != 1) {
                    Toast.makeText(activity.getApplicationContext(), "获取游戏列表失败【" + result.getMsg() + "】", Toast.LENGTH_SHORT).show();
                    if (result.getCode() == -2 || result.getCode() == -3 || result.getCode() == -100) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        ((HiidoApplication) activity.getApplicationContext()).setToken(null);
                        activity.finish();
                    }
                    return;
                }

                // The map is keyed by the three tab names. Each entry's grouped list replaces its
                // page's empty adapter. The adapter field is reassigned as well, so the search
                // button sees the loaded groups.
                Map<String, TGameInfo> allGamesInfo = result.getAllGamesInfo();

                if (allGamesInfo != null) {
                    TGameInfo tGameInfo = null;
                    tGameInfo = allGamesInfo.get("duanyou");
                    activity.duanyouAdapter = new GameGroupAdapter(activity, tGameInfo.getPyGamesList());
                    activity.lvDuanyou.setAdapter(activity.duanyouAdapter);


                    tGameInfo = allGamesInfo.get("yeyou");
                    activity.yeyouAdapter = new GameGroupAdapter(activity, tGameInfo.getPyGamesList());
                    activity.lvYeyou.setAdapter(activity.yeyouAdapter);

                    tGameInfo = allGamesInfo.get("shouyou");
                    activity.shouyouAdapter = new GameGroupAdapter(activity, tGameInfo.getPyGamesList());
                    activity.lvShouyou.setAdapter(activity.shouyouAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block dismisses the dialog on every path, including the early return
                // and the catch.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Serves the three prebuilt page views. Each page's View is also its key object, so
     * isViewFromObject is an identity check and no page is rebuilt on scroll.
     */
    static class GameListPagerAdapter extends PagerAdapter {
        final GameListActivity activity;

        private List<View> mListViews;

        public GameListPagerAdapter(GameListActivity activity, List mListViews) {
            this.activity = activity;
            this.mListViews = mListViews;//构造方法，参数是页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view for that position; the same View object is added again by
            // instantiateItem when the page comes back.
            container.removeView(mListViews.get(position));//删除页卡
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {    //这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 23 from the search screen is forwarded to this activity's caller as result 22
        // with the same data, and this screen closes. Other results are ignored.
        if (requestCode == 13 && resultCode == 23) {
            setResult(22, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
