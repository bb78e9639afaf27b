/*
 * Reuses the shared summary adapter for one game indicator: it supplies the game layout and a
 * GameSummaryInfo, turns off both top-5 charts, and shows the chosen server and channel in one
 * text. The label is kept as a string until the view exists; onViewsInflated applies it, and later
 * calls to setServerChannel update it directly. loadData does not fetch anything; it opens the
 * daily detail screen with the range, days and indicator held by the base adapter.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSummaryInfo;
import com.yy.hiido.ui.activity.GameQuatoDailyDetailActivity;
import com.yy.hiido.ui.activity.GameStatisticsMainActivity;

/**
 * 游戏概要信息适配器: one game indicator (100, 5, 6, 7 or 8) for the chosen server and channel. Games
 * have no top-5 charts.
 */
public class GameReportAdapter extends AnalysisSummaryAdapter {
	private TextView serverChannelText;
	/**
	 * Starts with the header entries of the server and channel lists, joined as "server /
	 * channel".
	 */
	private String serverChannel = GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_SERVER).name + " / "
			+ GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_CHANNEL).name;

	public GameReportAdapter(Context context, GameBaseInfo game, int type) {
		super(context, game, type);
		this.summaryInfo = new GameSummaryInfo();
		this.versionChartEnabled = false;
		this.channelChartEnabled = false;
	}

	@Override
	void onViewsInflated(View v) {
		serverChannelText = (TextView) v.findViewById(R.id.tvServerChannel);
		// Applies a label that setServerChannel may have stored before the views existed.
		serverChannelText.setText(serverChannel);
	}

	@Override
	void onSummaryChanged() {
	}

	public void setServerChannel(String serName, String chName) {
		serverChannel = serName + " / " + chName;
		// Before inflation only the string changes; onViewsInflated shows it later.
		if (serverChannelText != null) {
			serverChannelText.setText(serverChannel);
		}
	}

	/**
	 * Opens the day list of this indicator for the game now shown, with the days loaded here.
	 */
	@Override
	void loadData() {
		Intent intent = new Intent(context, GameQuatoDailyDetailActivity.class);
		intent.putExtra("from", rangeStart);
		intent.putExtra("to", rangeEnd);
		intent.putExtra("GAME_REPORT", dailyData);
		intent.putExtra("GAME_CUR_TYPE", type);
		// The context must be a GameStatisticsMainActivity, or this cast throws
		// ClassCastException.
		intent.putExtra("GameBaseInfo", ((GameStatisticsMainActivity) context).getCurGameBaseInfo());
		context.startActivity(intent);
	}

	@Override
	int getLayoutId() {
		return R.layout.game_report_item;
	}
}
