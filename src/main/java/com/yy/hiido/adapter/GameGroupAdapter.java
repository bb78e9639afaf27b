/*
 * Lists game groups, each row showing the group's getFirstPY text above a nested grid of its
 * games. Rows are reused through a holder tag, and a null group list counts as empty.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.IndexGameInfo.GameListItemInfo;

import java.util.List;

public class GameGroupAdapter extends BaseAdapter{
	
	private List<GameListItemInfo> groups;
	
	private Context context;

	/**
	 * Returns the same list reference the adapter reads.
	 */
	public List<GameListItemInfo> getGroups() {
		return groups;
	}

	public GameGroupAdapter(Context context, List<GameListItemInfo> groups){
		this.groups = groups;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameGroupViewHolder holder = null;
		if(convertView == null){
			holder = new GameGroupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_game_item, null);
			holder.gamesGrid = (GridView) convertView.findViewById(R.id.gvGames);
			holder.pinyinView = (TextView) convertView.findViewById(R.id.tvPinyin);
			convertView.setTag(holder);
		}else{
			holder = (GameGroupViewHolder) convertView.getTag();
		}
		if(groups!=null){
			holder.pinyinView.setText(groups.get(position).getFirstPY());
			if(holder.gamesGrid!=null){
				List<GameBaseInfo> list = groups.get(position).getGamesList();
				// A fresh GameGridAdapter is set on every bind, so a recycled row's grid never
				// keeps the previous group's games; a null game list gives an empty grid.
				GameGridAdapter adapter = new GameGridAdapter(context,list);
				holder.gamesGrid.setAdapter(adapter);
			}		
		}
		
		return convertView;
	}
	
}
