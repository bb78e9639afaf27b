/*
 * Sends the three game report requests at once and routes each result to a GameReportLoadListener
 * through its own GameCallback subclass. The callbacks share this loader's listener, context and
 * counters. The counters are never reset, so a second load() would skip onStartLoad and would fire
 * onAllLoadFinish after every later finish.
 */
package com.yy.hiido.report;

import android.content.Context;

import com.yy.hiido.parser.ReflectTask;
import com.yy.hiido.parser.TaskExecutor;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameSerChannelInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class GameReportLoader {
	private GameBaseInfo gameInfo;
	GameReportLoadListener listener;
	Context context;
	private String gameKey;
	private GameSerChannelInfo.Entry firstChannel;
	GameSerChannelInfo.Entry secondChannel;
	private TaskExecutor executor;

	// 用来标识总共需要启动，加载几个任务
	AtomicInteger pendingLoads = new AtomicInteger(3);
	/**
	 * Both counters start at 3, one per task in load(); pendingLoads reaches 0 after the last
	 * success or error.
	 */
	AtomicInteger pendingStarts = new AtomicInteger(3);

	private GameReportLoader() {

	}

	public GameReportLoader(Context ctx, String key, GameBaseInfo gameInfo, GameSerChannelInfo.Entry firstChannel, GameSerChannelInfo.Entry secondChannel, GameReportLoadListener l) {
		this.gameInfo = gameInfo;
		this.listener = l;
		this.context = ctx;
		this.gameKey = key;
		this.firstChannel = firstChannel;
		this.secondChannel = secondChannel;
		this.executor = new TaskExecutor();
	}

	public void load() {
		// The daily task covers from 30 days back to yesterday.
		String yesDay = DateUtil.getDateAfterDays(-1);
		String monthDay = DateUtil.getDateAfterDays(-30);
		// Both channels must be non-null, or this throws before any task is submitted.
		String firstDimension = firstChannel.selectionKey;
		String secondDimension = secondChannel.selectionKey;

		ReflectTask task1 = new ReflectTask(context, "getGameReportHourly", new Object[] { gameKey, gameInfo.id, firstDimension, secondDimension }, new GameHourlyCallback(this));
		ReflectTask task2 = new ReflectTask(context, "getGameReport", new Object[] { gameKey, gameInfo.id, monthDay, yesDay, "daily", firstDimension, secondDimension }, new GameDailyCallback(this));
		ReflectTask task3 = new ReflectTask(context, "getGameAnalyze", new Object[] { gameKey, gameInfo.id }, new GameSummaryCallback(this));

		// The three tasks share the three-thread pool and can run together, so their callbacks
		// come in completion order, not in submission order.
		executor.execute(task3);
		executor.execute(task1);
		executor.execute(task2);
	}
}
