/*
 * Inflates a layout holding a games list view on the first onCreateView and returns that same view
 * on later calls. Before reuse, the view is detached from its previous parent. Callers reach the
 * list through getLvGames.
 */
package com.yy.hiido.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.hiido.R;

public class GameListFragment extends Fragment {
    private View mView;
    private int curFragmentIndex = 0;
    private ListView lvGames;

    public static GameListFragment createInstance(int index) {
        return new GameListFragment(index);
    }

    public GameListFragment() {
    }

    public GameListFragment(int index) {
        curFragmentIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is removed from its old container
        // before being returned again.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_game_list, container,
                    false);
            lvGames = (ListView) mView.findViewById(R.id.lvGames);
        }
        return mView;
    }

    /**
     * Returns null until onCreateView has inflated the layout.
     */
    public ListView getLvGames() {
        return lvGames;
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
}
