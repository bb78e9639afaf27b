/*
 * Shows a list of games for a spinner, followed by one extra "more games" row. The constructor and
 * setGames add a sentinel entry to the end of the list they receive, changing the caller's list.
 * getView renders the last position with a separate layout instead of game data. A marker shows on
 * the game whose id equals the selected game's id.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.hiido.R;
import com.yy.hiido.entity.GameBaseInfo;

import java.util.ArrayList;

public class PlatformSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GameBaseInfo> games;
    private GameBaseInfo selectedGame;

    public PlatformSpinnerAdapter(Context context, ArrayList<GameBaseInfo> games) {
        this.games = games;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list grows by one here, and getCount includes the sentinel.
        this.games.add(createMoreGame());
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 1.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //last, render the more games view
        View view = null;
        // Each call inflates a new view and ignores convertView. The last index always holds the
        // sentinel from createMoreGame.
        if(position != games.size() -1){
            view = inflater.inflate(R.layout.platform_list_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
            TextView name = (TextView) view.findViewById(R.id.tvPlatformName);
            View seleted = view.findViewById(R.id.ivSelected);
            GameBaseInfo game = games.get(position);
            name.setText(game.name);
            ImageLoader.getInstance().displayImage(game.avatar, icon);

            // With no selection, the marker keeps the visibility the layout gives it. game.id must
            // be non-null for every real game.
            if (selectedGame != null) {
                if (game.id.equals(selectedGame.id)) {
                    seleted.setVisibility(View.VISIBLE);
                } else {
                    seleted.setVisibility(View.GONE);
                }
            }
        }else{
            view = inflater.inflate(R.layout.more_game_spinner_item, null);
        }

        return view;
    }

    public void setSelectedGame(GameBaseInfo game) {
        this.selectedGame = game;
    }

    public void setGames(ArrayList<GameBaseInfo> games){
        this.games = games;
        this.games.add(createMoreGame());
    }

    /**
     * The sentinel only has its id set to "-100"; its name and avatar stay unset, and getView
     * never reads them.
     */
    public GameBaseInfo createMoreGame(){
        GameBaseInfo more = new GameBaseInfo();
        more.id = "-100";
        return more;
    }

}
