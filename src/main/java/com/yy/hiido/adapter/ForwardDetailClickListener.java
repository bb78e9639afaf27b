/*
 * Handles taps on the detail button. While a host activity of either known type reports loading, a
 * toast appears and nothing else happens. Otherwise a tap on the tvForwardDetail view calls
 * openDetail on the adapter. Hosts of other types skip the loading check.
 */
package com.yy.hiido.adapter;

import android.view.View;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.ui.activity.AppMainActivity;
import com.yy.hiido.ui.activity.BaseStatisticsMainActivity;

class ForwardDetailClickListener implements View.OnClickListener{
	
	final AnalysisSummaryAdapter owner;
	
	ForwardDetailClickListener(AnalysisSummaryAdapter adapter){
		owner = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.context!=null && owner.context instanceof BaseStatisticsMainActivity
				&& ((BaseStatisticsMainActivity)owner.context).isLoading()){
			Toast.makeText(owner.context,"数据加载中..",Toast.LENGTH_SHORT).show();
			return;
		}
		if(owner.context!=null && owner.context instanceof AppMainActivity
				&& ((AppMainActivity)owner.context).isLoading()){
			Toast.makeText(owner.context,"数据加载中..",Toast.LENGTH_SHORT).show();
			return;
		}			
		switch(v.getId()){
			case R.id.tvForwardDetail:
				owner.openDetail();
				break;
		}
	}

}
