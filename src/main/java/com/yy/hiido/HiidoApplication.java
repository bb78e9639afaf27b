/*
 * Keeps the login token and its check key in private shared preferences so they survive restarts,
 * and sets up the image loader with defaults once per process. The getters and setters all use the
 * preferences opened in onCreate, so they work only after it has run.
 */
package com.yy.hiido;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 保存登录的token及其校验key（下次启动时自动登录要用），并初始化图片加载
 */
public class HiidoApplication extends Application {

	private static final String PREFS = "hiido";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_TOKEN_KEY = "tokenKey";

	private SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public String getToken() {
		// Null until a token has been saved.
		return prefs.getString(KEY_TOKEN, null);
	}

	public void setToken(String token) {
		// commit writes synchronously, so the token is stored before this returns.
		prefs.edit().putString(KEY_TOKEN, token).commit();
	}

	public String getTokenKey() {
		return prefs.getString(KEY_TOKEN_KEY, null);
	}

	public void setTokenKey(String tokenKey) {
		prefs.edit().putString(KEY_TOKEN_KEY, tokenKey).commit();
	}

	/** 新版本安装包的下载目录 */
	public String getTempDir() {
		// Ends with a slash so a file name can be appended directly.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/HiidoMobile/";
	}
}
