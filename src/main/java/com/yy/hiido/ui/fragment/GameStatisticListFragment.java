/*
 * Hosts a two-page ViewPager with two title tabs and a cursor bar that slides under the selected
 * tab. onCreateView inflates the layout once, then wires the title clicks, sizes the cursor and
 * attaches the pager. A title click calls setCurrentItem. Page selection recolors the titles,
 * slides the cursor by half the screen width and records curIndex, which the listeners and
 * forwarding methods share with the fragment. Search and refresh-start requests go to the page
 * fragment whose tag is built from the pager id and curIndex, cast to AnalysisFragment. Refresh
 * completion is passed up to an IProductChildFragmentListener parent.
 */
package com.yy.hiido.ui.fragment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.adapter.StatisticPagerAdapter;
import com.yy.hiido.ui.fragment.interfaces.IProductChildFragmentListener;
import com.yy.hiido.ui.fragment.interfaces.IProductFragmentListener;

public class GameStatisticListFragment extends Fragment implements
        IProductChildFragmentListener, IProductFragmentListener {
    private static final String TAG = GameStatisticListFragment.class
            .getSimpleName();
    ViewPager mPager;
    private StatisticPagerAdapter gameStatisticListPagerAdapter;
    ImageView cursor;
    TextView tv1, tv2;
    private View mView;

    /**
     * Half the screen width in pixels, set in initImageView; it is the distance the cursor travels
     * between tab 0 and tab 1, e.g. 540 on a 1080-pixel-wide screen.
     */
    int offset = 0;

    /**
     * Index of the selected page; onPageSelected reads it before overwriting it to choose the
     * slide direction, and onSearch and onRefleshStart use it to build the page tag.
     */
    int curIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The reuse path returns early, so the listeners, cursor sizing and adapter are set up
        // only when the view is first inflated.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_gamestatistic_list,
                    null);
        }
        initTitleView();
        initImageView();
        initViewPager();
        return mView;
    }

    private void initViewPager() {
        mPager = (ViewPager) mView.findViewById(R.id.vpGamestatisticList);
        gameStatisticListPagerAdapter = new StatisticPagerAdapter(
                getActivity().getSupportFragmentManager());
        mPager.setAdapter(gameStatisticListPagerAdapter);
        // The initial page is set before the change listener is attached, so it neither recolors
        // titles nor animates the cursor.
        mPager.setCurrentItem(curIndex);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
    }

    /***
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void initImageView() {
        cursor = (ImageView) mView.findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // The cursor is half the screen wide and 4 pixels tall, matching one of the two tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / 2, 4);
        cursor.setLayoutParams(lp);
        offset = screenW / 2;// 计算偏移量

        Matrix matrix = new Matrix();
        // This shifts the drawn image inside the ImageView; the view itself is then moved by the
        // TranslateAnimation in onPageSelected.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /***
     * 设置两个标题的点击事件，点击后切换到对应页卡
     */
    private void initTitleView() {
        tv1 = (TextView) mView.findViewById(R.id.tv1);
        tv2 = (TextView) mView.findViewById(R.id.tv2);
        tv1.setOnClickListener(new TitleClickListener(this, 0));
        tv2.setOnClickListener(new TitleClickListener(this, 1));
    }

    public static class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        final GameStatisticListFragment fragment;

        public MyOnPageChangeListener(GameStatisticListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Selecting page 0 after page 1 slides the cursor from offset back to 0; selecting
            // page 1 after page 0 slides it from 0 to offset, e.g. 0 to 540.
            switch (position) {
            case 0:
                fragment.tv1
                        .setTextColor(fragment.getResources().getColor(
                                R.color.C_007AFF));
                fragment.tv2
                        .setTextColor(fragment.getResources().getColor(
                                R.color.C_929292));
                if (fragment.curIndex == 1) {
                    animation = new TranslateAnimation(fragment.offset, 0, 0, 0);
                }
                break;
            case 1:
                fragment.tv1
                        .setTextColor(fragment.getResources().getColor(
                                R.color.C_929292));
                fragment.tv2
                        .setTextColor(fragment.getResources().getColor(
                                R.color.C_007AFF));
                if (fragment.curIndex == 0) {
                    animation = new TranslateAnimation(0, fragment.offset, 0, 0);
                }
                break;
            }

            // Recorded before the animation starts so the next selection compares against this
            // page.
            fragment.curIndex = position;

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            fragment.cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The index is fixed at construction: 0 for tv1 and 1 for tv2. A click that changes the page
     * reaches onPageSelected for the recolor and cursor slide.
     */
    public static class TitleClickListener implements View.OnClickListener {

        final GameStatisticListFragment fragment;
        private int index = 0;

        public TitleClickListener(GameStatisticListFragment fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            fragment.mPager.setCurrentItem(index);
        }

    }

    /**
     * Forwards the search to the page fragment currently shown.
     */
    @Override
    public void onSearch() {
        ((AnalysisFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(
                        "android:switcher:" + mPager.getId() + ":" + curIndex))
                .onSearch();
    }

    /**
     * onPreRefleshDo starts a refresh on the current page. onRefleshFinishDo reports completion to
     * the parent fragment, but only when the parent implements IProductChildFragmentListener.
     */
    static class Reflesh implements AnalysisFragment.RefleshFragment {
        final GameStatisticListFragment fragment;

        Reflesh(GameStatisticListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPreRefleshDo() {
            fragment.onRefleshStart();
        }

        @Override
        public void onRefleshFinishDo() {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment instanceof IProductChildFragmentListener) {
                ((IProductChildFragmentListener) parentFragment)
                        .onRefleshEnd();
            }
        }

    }

    @Override
    public void onReceiveRefleshStartMessage() {

    }

    @Override
    public void onRefleshStart() {
        ((AnalysisFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(
                        "android:switcher:" + mPager.getId() + ":" + curIndex))
                .onRefleshStart();
    }

    @Override
    public void onRefleshEnd() {
        // Unlike Reflesh, this finds the receiver by the "TAB_PRODUCT" tag in the activity's
        // fragment manager rather than through getParentFragment.
        Fragment parentFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag("TAB_PRODUCT");
        if (parentFragment != null
                && parentFragment instanceof IProductChildFragmentListener) {
            ((IProductChildFragmentListener) parentFragment)
                    .onRefleshEnd();
        }
    }

}
