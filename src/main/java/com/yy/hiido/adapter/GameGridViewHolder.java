/*
 * Holds the icon and name views of one grid cell, plus its adapter.
 */
package com.yy.hiido.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GameGridViewHolder{
	
	final GameGridAdapter owner;
	
	GameGridViewHolder(GameGridAdapter adapter){
		owner = adapter;
	}

	ImageView icon;
	
	TextView nameView;
}
