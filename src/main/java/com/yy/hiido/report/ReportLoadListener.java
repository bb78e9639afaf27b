/*
 * Receives ReportLoader events on the main looper: one start, one call per successful task, and
 * onAllLoadFinish, which also comes when tasks fail.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.Top5Info;

public interface ReportLoadListener {
	public void onStartLoad();

	public void onLoadHoulyDataFinish(ReportInfo info);

	public void onLoadDailyDataFinish(ReportInfo info);

	public void onLoadTop5VersionDataFinish(Top5Info info);

	public void onLoadTop5ChannelDataFinish(Top5Info info);

	public void onLoadSummaryDataFinish(SummaryInfo info);

	public void onAllLoadFinish();
}
