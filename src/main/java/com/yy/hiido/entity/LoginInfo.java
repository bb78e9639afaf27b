/*
 * Login response carrying the token.
 */
package com.yy.hiido.entity;

public class LoginInfo extends BaseInfo {

	/**
	 * 内部用户需要输入动态密码
	 */
	public static final int CODE_NEED_DYNAMIC_TOKEN = 2;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Code 2 also makes isSuccess false, since that needs code 1.
	 */
	public boolean isInsideUser() {
		return code == CODE_NEED_DYNAMIC_TOKEN;
	}
}
