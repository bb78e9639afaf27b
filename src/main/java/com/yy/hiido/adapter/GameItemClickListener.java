/*
 * When the grid runs inside GameListActivity, a tap puts the tapped game into an intent under
 * "GameBaseInfo", sets it as the result with code 22 and finishes the activity; in any other
 * context taps do nothing.
 */
package com.yy.hiido.adapter;

import android.content.Intent;
import android.view.View;

import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.ui.activity.GameListActivity;

class GameItemClickListener implements View.OnClickListener{
	
	final GameGridAdapter gridAdapter;

	final int position;
	
	GameItemClickListener(GameGridAdapter adapter, int position){
		this.gridAdapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(gridAdapter.context instanceof GameListActivity){
			GameListActivity activity = (GameListActivity)gridAdapter.context;
			// The game is looked up at click time by the stored position.
			GameBaseInfo game = gridAdapter.games.get(position);
			Intent i = new Intent();
			i.putExtra("GameBaseInfo", game);
			activity.setResult(22, i);
			activity.finish();
		}

	}

}
