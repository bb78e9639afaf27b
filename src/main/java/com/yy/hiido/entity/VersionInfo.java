/*
 * Holds a version code, a version name and a url as plain public fields.
 */
package com.yy.hiido.entity;

public class VersionInfo extends BaseInfo {

	public int versionCode;

	public String versionName;

	public String url;
	
}
