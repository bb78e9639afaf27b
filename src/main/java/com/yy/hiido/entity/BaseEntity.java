/*
 * Holds the status code and message common to every response, with the raw data settable as a
 * string.
 */
package com.yy.hiido.entity;

/**
 * 接口返回的基本内容：状态码、消息和数据
 */
public class BaseEntity {
	public int code;
	public String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(String data) {
		this.data = data;
	}
}
