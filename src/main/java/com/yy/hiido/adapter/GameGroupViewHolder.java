/*
 * Holds one group row's nested grid and header text view, plus its adapter.
 */
package com.yy.hiido.adapter;

import android.widget.GridView;
import android.widget.TextView;

class GameGroupViewHolder{
	
	final GameGroupAdapter owner;
	
	GameGroupViewHolder(GameGroupAdapter adapter){
		owner = adapter;
	}

	GridView gamesGrid;
	
	TextView pinyinView;
}
