/*
 * Sends five app report requests at once and routes each result to a ReportLoadListener through
 * its own ReportCallback subclass. The callbacks share this loader's listener, context and
 * counters. The counters are never reset, so one loader serves a single load().
 */
package com.yy.hiido.report;

import android.content.Context;

import com.yy.hiido.parser.ReflectTask;
import com.yy.hiido.parser.TaskExecutor;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.entity.PlatformAppInfo;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportLoader {
	private PlatformAppInfo platformInfo;
	ReportLoadListener listener;
	Context context;
	private String appKey;
	private TaskExecutor executor;

	// 用来标识总共需要启动，加载几个任务
	AtomicInteger pendingLoads = new AtomicInteger(5);
	/**
	 * Both counters start at 5, one per task; pendingLoads reaches 0 after the last success or
	 * error.
	 */
	AtomicInteger pendingStarts = new AtomicInteger(5);

	private ReportLoader() {

	}

	public ReportLoader(Context ctx, String key, PlatformAppInfo pi, ReportLoadListener l) {
		this.platformInfo = pi;
		this.listener = l;
		this.context = ctx;
		this.appKey = key;
		this.executor = new TaskExecutor();
	}

	public void load() {
		// The hourly task gets weekDay, yesDay and today. The daily task gets monthDay and yesDay.
		String today = DateUtil.formatDay(new Date());
		String yesDay = DateUtil.getDateAfterDays(-1);
		String weekDay = DateUtil.getDateAfterDays(-7);
		String monthDay = DateUtil.getDateAfterDays(-30);

		// isFullPlatform() is boxed into the Object array, and ReflectTask matches each parameter
		// by the runtime class of its argument.
		ReflectTask task1 = new ReflectTask(context, "getAppReportHourly", new Object[] { platformInfo.isFullPlatform(), appKey, platformInfo.getId(), weekDay, yesDay, today }, new HourlyReportCallback(this));
		ReflectTask task2 = new ReflectTask(context, "getAppReport", new Object[] { platformInfo.isFullPlatform(), appKey, platformInfo.getId(), monthDay, yesDay, "daily" }, new DailyReportCallback(this));
		ReflectTask task3 = new ReflectTask(context, "getTop5Version", new Object[] { platformInfo.isFullPlatform(), appKey, platformInfo.getId() }, new Top5VersionCallback(this));
		ReflectTask task4 = new ReflectTask(context, "getTop5Channel", new Object[] { platformInfo.isFullPlatform(), appKey, platformInfo.getId() }, new Top5ChannelCallback(this));
		ReflectTask task5 = new ReflectTask(context, "getAppAnalyze", new Object[] { platformInfo.isFullPlatform(), appKey, platformInfo.getId() }, new SummaryCallback(this));
		
		// The shared pool has three threads, so at most three of these five tasks run at once and
		// the rest wait in its queue; callbacks come in completion order.
		executor.execute(task5);
		executor.execute(task1);
		executor.execute(task2);
		executor.execute(task3);
		executor.execute(task4);
	}
}
