/*
 * Holds the resumed activity until that same activity pauses.
 */
package com.yy.session.core;

import android.app.Activity;

/**
 * Stand-in for the sign-in SDK's session tracker: it keeps the activity in the foreground in memory.
 */
public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private Activity resumed;

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public synchronized void activityResumed(Activity activity) {
		resumed = activity;
	}

	public synchronized void activityPaused(Activity activity) {
		if (resumed == activity) {
			resumed = null;
		}
	}
}
