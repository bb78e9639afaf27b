package com.yy.account.session;

/**
 * Stand-in for the sign-in SDK's account session: the signed-in user name is kept in memory and
 * logout forgets it.
 */
public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private String userName;

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public synchronized void saveUserName(String name) {
		userName = name;
	}

	public synchronized void logout() {
		userName = null;
	}
}
