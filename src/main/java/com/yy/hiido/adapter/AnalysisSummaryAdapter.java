/*
 * Renders a single list row that combines summary numbers, an hourly and a daily line chart, and
 * up to two top-five bar charts for one metric chosen by type. Callers push data through
 * setSummaryInfo, setHourlyData, setDailyData and the two top-five setters. Each setter stores its
 * input, and draws it only once the row's views and chart builders exist, so data may arrive
 * before or after getView. Chart highlight and bar-selection callbacks write back into the same
 * text fields. Subclasses supply the layout, extra views, the detail action and a summary hook.
 */
package com.yy.hiido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.yy.hiido.R;
import com.yy.hiido.entity.BaseAnalysisInfo;
import com.yy.hiido.entity.BaseSummaryInfo;
import com.yy.hiido.entity.Top5Info.Top5Entry;
import com.yy.hiido.ui.chart.builder.BarChartBuilder;
import com.yy.hiido.ui.chart.builder.DailyCubeLineChartBuilder;
import com.yy.hiido.ui.chart.builder.HourlyCubeLineChartBuilder;
import com.yy.hiido.ui.chart.listener.Top5ChannelValueSelectedListener;
import com.yy.hiido.ui.chart.listener.Top5VersionValueSelectedListener;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.NumberUtil;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The adapter is its own bar-selection listener: tapping a bar shows that entry's name and its
 * today and yesterday values in the version or channel text fields.
 */
public abstract class AnalysisSummaryAdapter extends BaseAdapter implements Top5ChannelValueSelectedListener,Top5VersionValueSelectedListener{
	
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Passed to every summaryInfo getter, so it selects which figure the shared summary views
	 * show; updateSummary is public and can also be called with another type.
	 */
	protected int type;
	protected BaseAnalysisInfo analysisInfo = new BaseAnalysisInfo();
	protected BaseSummaryInfo summaryInfo = new BaseSummaryInfo();
	/**
	 * Both maps start empty, so the text updaters find nothing to show until a setter replaces
	 * them. The updaters treat lastKey as the newest point.
	 */
	protected TreeMap<String, Double> dailyData = new TreeMap<String, Double>();
	protected TreeMap<String, Double> hourlyData = new TreeMap<String, Double>();
	/**
	 * Null until first pushed; getView hands them to the setters, which ignore null.
	 */
	protected ArrayList<Top5Entry> top5VersionList;
	protected ArrayList<Top5Entry> top5ChannelList;
	/**
	 * hourlyStart stays null until setHourlyData gets a non-null map, and getView uses that as the
	 * sign that there is hourly data to replay.
	 */
	protected String hourlyStart;
	protected String hourlyEnd;
	
	/**
	 * The builders are created only in getView. Data pushed before the row has been rendered is
	 * kept, and getView shows it.
	 */
	protected DailyCubeLineChartBuilder dailyBuilder;
	protected HourlyCubeLineChartBuilder hourlyBuilder;
	protected BarChartBuilder top5VersionBuilder;
	protected BarChartBuilder top5ChannelBuilder;
	
	
	/**per item views start**/
	private TextView todayActive;
	private TextView synPercent;
	private TextView synCount;
	private TextView date;
	private TextView yesterdaySyn;
	private TextView lastWeekSyn;
	private TextView historyHighest;
	private TextView historyHighestDate;
	private TextView yesterdayTotal;
	private TextView lastWeekTotal;
	private TextView weekSynCount;
	private TextView weekSynPercent;
	
	TextView hourlyTime;
	TextView todayHourly;
	TextView yesterdayHourly;
	TextView weekHourly;
	
	TextView dailyTime;
	TextView dailyNum;
	
	private TextView channelName;
	private TextView channelTodayValue;
	private TextView channelYesterdayValue;
	
	private TextView versionName;
	private TextView versionTodayValue;
	private TextView versionYesterdayValue;
	
	//chart start
	private LineChart dailyLineChart;
	private LineChart hourlyLineChart;
	private BarChart top5VersionChart;
	private BarChart top5ChannelChart;
	//chart end
	
	private TextView forwardDetail;
	
	/**
	 * A subclass may clear these before getView to leave a bar chart out: its view is not looked
	 * up, no builder is made for it, and it is not animated.
	 */
	protected boolean channelChartEnabled = true;
	protected boolean versionChartEnabled = true;
	
	/**per item views end**/
	
	protected String rangeStart;
	/**
	 * rangeStart likewise marks that daily data has been pushed; setDailyData keeps the pair with
	 * the map so getView can replay it.
	 */
	protected String rangeEnd;
	
	/**
	 * analysisInfo replaces the default instance and is what getItem returns for any position.
	 */
	public AnalysisSummaryAdapter(Context context,BaseAnalysisInfo analysisInfo,int type){
		super();
		this.analysisInfo = analysisInfo;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.type = type;
	}
	
	@Override
	public int getCount(){
		return 1;
	}
	
	@Override
	public Object getItem(int position){
		return analysisInfo;
	}
	
	@Override
	public long getItemId(int position){
		return 0;
	}
	
	/**
	 * There is no convertView reuse. Each call inflates a fresh layout and replaces every builder.
	 * Views must be bound before updateSummary and the chart setup, which use those fields. The
	 * summary and any data pushed before are applied again to the new views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = inflater.inflate(getLayoutId(),null);
		
		initViews(v);
		
		updateSummary(type);
		
		initLineCharts();
		initTop5Charts();
		
		// Called here unconditionally because setSummaryInfo skips the hook while todayActive is
		// still null.
		onSummaryChanged();
		if(hourlyStart != null){
			// Replaying through the setter stores the same values again, and now that
			// hourlyBuilder is set it also draws the chart and the text.
			setHourlyData(hourlyStart, hourlyEnd, hourlyData);
		}
		if(rangeStart != null){
			setDailyData(rangeStart, rangeEnd, dailyData);
		}
		// The setters ignore null lists, so a top-five list that was never pushed leaves its text
		// as the layout defines it.
		setTop5Versions(top5VersionList);
		setTop5Channels(top5ChannelList);
		
		return v;
	}
	
	/**
	 * Bar chart views are looked up only when their flag is set, so a layout without those ids
	 * works with the flag off. onViewsInflated runs last, after every base field is bound.
	 */
	protected void initViews(View v){
		todayActive = (TextView) v.findViewById(R.id.tvTodayActive);
		synPercent = (TextView) v.findViewById(R.id.tvSynPercent);
		synCount = (TextView) v.findViewById(R.id.tvSynCount);

		date = (TextView) v.findViewById(R.id.tvDate);
		yesterdaySyn = (TextView) v.findViewById(R.id.tvYestodaySyn);
		lastWeekSyn = (TextView) v.findViewById(R.id.tvLastWeekSyn);
		historyHighest = (TextView) v.findViewById(R.id.tvHistoryHighest);
		historyHighestDate = (TextView) v.findViewById(R.id.tvHistoryHighestDate);
		yesterdayTotal = (TextView) v.findViewById(R.id.tvYestodayTotal);
		lastWeekTotal = (TextView) v.findViewById(R.id.tvLastWeekTotal);
		weekSynCount = (TextView) v.findViewById(R.id.tvWeekSynCount);
		weekSynPercent = (TextView) v.findViewById(R.id.tvWeekSynPercent);
		
		dailyLineChart = (LineChart) v.findViewById(R.id.lcLineChart);
		hourlyLineChart = (LineChart) v.findViewById(R.id.lcHourlyLineChart);
		if(versionChartEnabled){
			top5VersionChart = (BarChart) v.findViewById(R.id.bcTop5Version);
		}
		if(channelChartEnabled){
			top5ChannelChart = (BarChart) v.findViewById(R.id.bcTop5Channel);
		}	
		forwardDetail = (TextView) v.findViewById(R.id.tvForwardDetail);
		// The listener holds this adapter and calls openDetail unless the host activity reports it
		// is loading.
		forwardDetail.setOnClickListener(new ForwardDetailClickListener(this));
		
		hourlyTime = (TextView) v.findViewById(R.id.tvHourly);
		todayHourly = (TextView) v.findViewById(R.id.tvTodayHourly);
		yesterdayHourly = (TextView) v.findViewById(R.id.tvYesterdayHourly);
		weekHourly = (TextView) v.findViewById(R.id.tvWeekHourly);
		
		dailyTime = (TextView) v.findViewById(R.id.tvDailyTime);
		dailyNum = (TextView) v.findViewById(R.id.tvDailyNum);
		
		channelName = (TextView) v.findViewById(R.id.tvChannelName);
		channelTodayValue = (TextView) v.findViewById(R.id.tvChannelToadyValue);
		channelYesterdayValue = (TextView) v.findViewById(R.id.tvChannelYesterdayValue);
		
		versionName = (TextView) v.findViewById(R.id.tvVersionName);
		versionTodayValue = (TextView) v.findViewById(R.id.tvVersionToadyValue);
		versionYesterdayValue = (TextView) v.findViewById(R.id.tvVersionYesterdayValue);
		
		onViewsInflated(v);
		
	}
	
	/**
	 * Before initViews the view fields are null, so the first setText throws and the catch prints
	 * the trace; getView applies the summary later. Any getter that throws also stops the lines
	 * after it, leaving those views unchanged.
	 */
	public void updateSummary(int type){
		try {
			todayActive.setText(summaryInfo.getCount(BaseSummaryInfo.TODAY,type));
			synPercent.setText(summaryInfo.getSynAsPercent(type,BaseSummaryInfo.SYN_YESTERDAY));
			synCount.setText(summaryInfo.getSynDeltaAsString(type,BaseSummaryInfo.SYN_YESTERDAY));
			weekSynCount.setText(summaryInfo.getSynDeltaAsString(type,BaseSummaryInfo.SYN_WEEK));
			weekSynPercent.setText(summaryInfo.getSynAsPercent(type,BaseSummaryInfo.SYN_WEEK));
			date.setText(summaryInfo.getFieldUpdateTime(type));
			yesterdaySyn.setText(summaryInfo.getSynAsString(type,BaseSummaryInfo.SYN_YESTERDAY));
			lastWeekSyn.setText(summaryInfo.getSynAsString(type,BaseSummaryInfo.SYN_WEEK));
			historyHighest.setText(summaryInfo.getHistoryHightestCount(type));
			historyHighestDate.setText(summaryInfo.getHistoryHightestDate(type));		
			yesterdayTotal.setText(summaryInfo.getCount(BaseSummaryInfo.YESTODAY,type));		
			lastWeekTotal.setText(summaryInfo.getCount(BaseSummaryInfo.WEEK,type));		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void initTop5Charts(){
		if(versionChartEnabled){
			// A new builder is made on every getView for the newly inflated chart, wired to this
			// adapter for bar selection, then initialised.
			top5VersionBuilder = new BarChartBuilder(context.getApplicationContext(),top5VersionChart);
			top5VersionBuilder.setTop5VersionValueSelectedListener(this);
			top5VersionBuilder.init();
		}
		
		if(channelChartEnabled){
			top5ChannelBuilder = new BarChartBuilder(context.getApplicationContext(),top5ChannelChart);
			top5ChannelBuilder.setTop5ChannelValueSelectedListener(this);
			top5ChannelBuilder.init();
		}
	}
	
	protected void initLineCharts(){
		// The hourly chart always draws its last X label and reports highlights to
		// HourlyHighLightListener. The daily chart gets a fixed title label, no forced last label,
		// and DailyHighLightListener. Both listeners rewrite the fields that updateHourlyText and
		// updateDailyText fill.
		hourlyBuilder = new HourlyCubeLineChartBuilder(context.getApplicationContext(), hourlyLineChart);
		hourlyBuilder.setTouchEnabled(true);
		hourlyBuilder.setHightEnabled(true);
		hourlyBuilder.setAlwaysDrawLastXLabel(true);
		hourlyBuilder.setHighLightListener(new HourlyHighLightListener(this));
		hourlyBuilder.init();

		dailyBuilder = new DailyCubeLineChartBuilder(context.getApplicationContext(), dailyLineChart, "过去30天");
		dailyBuilder.setTouchEnabled(true);
		dailyBuilder.setHightEnabled(true);
		dailyBuilder.setAlwaysDrawLastXLabel(false);
		dailyBuilder.setListener(new DailyHighLightListener(this));
		dailyBuilder.init();
	}
	
	/**
	 * Shows a short toast when dailyData is null, otherwise hands off to the subclass's loadData.
	 */
	public void openDetail(){
		if(dailyData == null){
			Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
		}else{
			loadData();
		}
	}
	
	/**
	 * A null info is ignored and the previous summary kept. The subclass hook runs after the views
	 * are refreshed, or in getView when the row has not been drawn yet.
	 */
	public void setSummaryInfo(BaseSummaryInfo info){
		// updateSummary runs even before the row exists, and its catch absorbs the missing views.
		if(info != null){
			summaryInfo = info;
			updateSummary(type);
			if(todayActive != null){
				onSummaryChanged();
			}
		}
	}
	
	/**
	 * A null map is ignored and the earlier range and data are kept. Before getView the values are
	 * only stored. Afterwards the builder redraws and the labels show the newest day.
	 */
	public void setDailyData(String rangeStart,String rangeEnd, TreeMap<String, Double> data){
		if(data != null){
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
			dailyData = data;
			if(dailyBuilder != null){
				dailyBuilder.update(data);
				updateDailyText();
			}
		}		
	}
	
	/**
	 * start and end go to the chart builder, and are kept for a row drawn later.
	 */
	public void setHourlyData(String start, String end, TreeMap<String, Double> data){
		if(data != null){
			hourlyData = data;
			hourlyStart = start;
			hourlyEnd = end;
			if(hourlyBuilder != null){
				hourlyBuilder.update(start, end, data);
				updateHourlyText();
			}
		}		
	}
	
	/**
	 * A null list is ignored. A list pushed before the builder exists is only stored. Once drawn,
	 * the first entry fills the text fields, or an empty list shows "-" and zeros.
	 */
	public void setTop5Versions(ArrayList<Top5Entry> versions){
		if(versions != null){
			top5VersionList = versions;
			if(top5VersionBuilder == null){
				return;
			}
			top5VersionBuilder.update(top5VersionList);
			
			if(versions.size() > 0){
				showVersionEntry(versions.get(0));
			}else{
				showNoVersion();
			}
		}
	}
	
	/**
	 * Same flow as setTop5Versions, for the channel chart and its text fields.
	 */
	public void setTop5Channels(ArrayList<Top5Entry> channels){
		if(channels != null){
			top5ChannelList = channels;
			if(top5ChannelBuilder == null){
				return;
			}
			top5ChannelBuilder.update(top5ChannelList);
			if(channels.size() > 0){
				showChannelEntry(channels.get(0));
			}else{
				showNoChannel();
			}
		}
	}
	
	
	
	/**
	 * An empty map leaves the previous text on screen. A missing comparison point makes get
	 * return null and intValue throw, and that point is shown as 0. Example: latest key at 14:00
	 * looks up 14:00 of the previous day and of a week before.
	 */
	private void updateHourlyText(){
		String time = null;
		int todayHour = 0;
		int yesterdayHour = 0;
		int weekHour = 0;
		if(hourlyData.isEmpty()){
			return;
		}
		final String nowTime = hourlyData.lastKey();
		// The newest key is reduced to hour and minute for the label.
		time = DateUtil.formatDateTime(nowTime, "HH:mm");
		todayHour = hourlyData.lastEntry().getValue().intValue();
		
		try {
			yesterdayHour = hourlyData.get(DateUtil.getPreviousDayWithPattern(nowTime, "yyyy-MM-dd HH:mm:ss")).intValue();
		} catch (Exception ex) {
			yesterdayHour = 0;
		}
		try {
			weekHour = hourlyData.get(DateUtil.getWeekAgo(nowTime, "yyyy-MM-dd HH:mm:ss")).intValue();
		} catch (Exception ex) {
			weekHour = 0;
		}
		
		hourlyTime.setText(time);
		// Values were truncated to int above, so a reading of 1234.9 shows as 1234.
		todayHourly.setText(NumberUtil.formatLongString(""+todayHour));
		yesterdayHourly.setText(NumberUtil.formatLongString(""+yesterdayHour));
		weekHourly.setText(NumberUtil.formatLongString(""+weekHour));
		
	}
	
	/**
	 * With an empty map lastKey throws NoSuchElementException. That exception, like any failure
	 * while formatting, is caught, so the daily labels keep their previous text.
	 */
	private void updateDailyText(){
		try {
			final String lastDate = DateUtil.formatDate(dailyData.lastKey(), "MM-dd");
			final int value = dailyData.lastEntry().getValue().intValue();
			dailyTime.setText(lastDate);
			dailyNum.setText(NumberUtil.formatLongString(""+value));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	private void showChannelEntry(Top5Entry entry){
		channelName.setText(entry.name);
		channelTodayValue.setText(NumberUtil.formatLongString(entry.getTodayValue()));
		channelYesterdayValue.setText(NumberUtil.formatLongString(entry.getYesterdayValue()));
	}
	
	private void showNoChannel(){
		channelName.setText("-");
		channelTodayValue.setText("0");
		channelYesterdayValue.setText("0");
	}
	
	private void showVersionEntry(Top5Entry entry){
		versionName.setText(entry.name);
		versionTodayValue.setText(NumberUtil.formatLongString(entry.getTodayValue()));
		versionYesterdayValue.setText(NumberUtil.formatLongString(entry.getYesterdayValue()));
	}
	
	private void showNoVersion(){
		versionName.setText("-");
		versionTodayValue.setText("0");
		versionYesterdayValue.setText("0");
	}

	@Override
	public void onVersionValueSelect(Top5Entry entry) {
		// Called by the version bar chart builder when a bar is picked; it shows that entry
		// instead of the first one.
		showVersionEntry(entry);
	}

	@Override
	public void onChannelValueSelect(Top5Entry entry) {
		showChannelEntry(entry);
	}
	
	/**
	 * Durations are in milliseconds: 1000 along X for the line charts, 600 along Y for the bars.
	 * The null checks let this run before getView without effect.
	 */
	public void animateCharts(){
		if(dailyLineChart != null){
			dailyLineChart.animateX(1000);
		}
		
		if(hourlyLineChart != null){
			hourlyLineChart.animateX(1000);
		}
		
		if(top5VersionChart != null && versionChartEnabled){
			top5VersionChart.animateY(600);
		}
		
		if(top5ChannelChart != null && channelChartEnabled){
			top5ChannelChart.animateY(600);
		}
	}
	
	/**
	 * Called when the pager shows this page: the charts play their animation again.
	 */
	public void onPageShown(){
		animateCharts();
	}
	
	/**
	 * These hooks are package-private, so concrete subclasses must live in this package.
	 * onViewsInflated ends initViews. onSummaryChanged follows a summary applied to drawn views.
	 * loadData runs when the detail button opens with data. getLayoutId supplies the row layout.
	 */
	abstract void onViewsInflated(View v);
	abstract void onSummaryChanged();
	abstract void loadData();
	abstract int getLayoutId();
	
}
