/*
 * Plain holder for a report parameter's type, name and value, read and set through getters and
 * setters that do no checks.
 */
package com.yy.hiido.bussiness;

public class ReportParams {
	private int type;
	private String name;
	private String value;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
