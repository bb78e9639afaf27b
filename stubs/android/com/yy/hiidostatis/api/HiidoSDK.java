package com.yy.hiidostatis.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's analytics and feedback service: it keeps the page being shown and the
 * feedback it is given in memory instead of sending them.
 */
public class HiidoSDK {

	public enum PageActionReportOption {
		REPORT_ON_FUTURE_RESUME
	}

	private static final HiidoSDK INSTANCE = new HiidoSDK();

	private final List<String> feedBacks = new ArrayList<String>();
	private String curPage;

	public static HiidoSDK instance() {
		return INSTANCE;
	}

	public synchronized void onResume(long uid, Activity activity) {
		curPage = activity.getClass().getName();
	}

	public synchronized void onPause(Activity activity, PageActionReportOption option) {
		curPage = null;
	}

	/** Takes the feedback text, a contact and a remark; empty feedback is refused. */
	public synchronized boolean reportFeedBack(String content, String contact, String remark) {
		if (content == null || content.length() == 0) {
			return false;
		}
		return feedBacks.add(content);
	}
}
