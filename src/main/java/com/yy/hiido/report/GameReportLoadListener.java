/*
 * Receives GameReportLoader events on the main looper: one start, one call per successful task,
 * and onAllLoadFinish, which also comes when tasks fail.
 */
package com.yy.hiido.report;

import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.GameReportInfo;

public interface GameReportLoadListener {
	public void onStartLoad();

	public void onLoadHoulyDataFinish(GameReportInfo info);

	public void onLoadDailyDataFinish(GameReportInfo info);

	public void onLoadSummaryDataFinish(BaseSummaryInfo info);

	public void onAllLoadFinish();

}
