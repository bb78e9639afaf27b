/*
 * Adds the success test on the response code: 1 means success, any other code does not.
 */
package com.yy.hiido.entity;

public class BaseInfo extends BaseEntity {

	/**
	 * 请求成功时code为1
	 */
	public boolean isSuccess() {
		return code == 1;
	}
}
