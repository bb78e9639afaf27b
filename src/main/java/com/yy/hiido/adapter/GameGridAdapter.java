/*
 * Feeds a grid of game cells, each with a name and an icon loaded by ImageLoader, reusing cells
 * through a holder tag. A null list counts as empty. Tapping an icon goes through
 * GameItemClickListener with the cell's position.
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

import java.util.List;

public class GameGridAdapter extends BaseAdapter{
	
	Context context;
	
	List<GameBaseInfo> games;
	
	public GameGridAdapter(Context context,List<GameBaseInfo> list){
		this.context = context;
		this.games = list;
	}

	@Override
	public int getCount() {
		return games==null?0:games.size();
	}

	@Override
	public Object getItem(int position) {
		return games==null?null:games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameGridViewHolder holder = null;
		// Views are looked up once per inflated cell; the null checks below let a layout lack
		// either id.
		if(convertView == null){
			holder = new GameGridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_game_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivGame);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		}else{
			holder = (GameGridViewHolder) convertView.getTag();
		}
		if(games!=null){
			GameBaseInfo gameInfo = games.get(position);
			
			if(holder.icon!=null){
				ImageLoader.getInstance().displayImage(gameInfo.avatar, holder.icon);
				// A new listener is attached on every bind, so a recycled icon reports its current
				// position rather than an earlier one.
				holder.icon.setOnClickListener(new GameItemClickListener(this,position));
			}
			if(holder.nameView!=null){
				holder.nameView.setText(gameInfo.name);
			}
		}
		
		return convertView;
	}

}
