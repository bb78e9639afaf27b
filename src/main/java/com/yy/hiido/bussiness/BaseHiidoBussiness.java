/*
 * Holds the backend endpoint paths and the one request helper that every subclass call goes
 * through. get fills in missing parameters and stamps the request with the current Unix time in
 * seconds. It then serializes all parameters into one JSON string, sent as the single field
 * "json", and passes it with the host and a "/v7"-prefixed path to a fresh HiidoHttpClient.
 * fillEntity copies a response's type, value and name into an entity, and no state is kept between
 * calls.
 */
package com.yy.hiido.bussiness;

import com.yy.hiido.entity.BaseEntity;
import com.yy.hiido.util.HiidoHttpClient;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHiidoBussiness {

	// 线上环境
	private static final String API_HOST = "config.service.example";

	protected static final String API_URL_APP_INDEXNEW = "/product/index";
	protected static final String API_URL_APP_REPORT = "/app/report";

	protected static final String API_URL_APP_ANALYZE = "/app/analyze";

	// Top5 版本分布
	protected static final String API_URL_TOP5VERSION = "/app/ver";

	// Top5 渠道分布
	protected static final String API_URL_TOP5CHANNEL = "/app/channel";

	// 小时报告
	protected static final String API_URL_REPORT_HOUR = "/app/hour";
	// 全网版小时报告
	protected static final String API_URL_TOTAL_HOUR = "/total/hour";

	// 总分析
	protected static final String API_URL_TOTAL_ANALYZE = "/total/analyze";
	// 全网TOP5版本
	protected static final String API_URL_TOTAL_TOP5VERSION = "/total/ver";
	// 全网TOP5渠道
	protected static final String API_URL_TOTAL_TOP5CHANNEL = "/total/channel";
	// 趋势(版本，渠道)
	protected static final String API_URL_TOTAL_REPORT = "/total/report";

	// 测试上报
	protected static final String API_URL_USER_ADDTESTINFO = "/user/addTestInfo";
	protected static final String API_URL_USER_LOGIN = "/user/login";
	protected static final String API_URL_VERSION = "/version/upgrade";

	// 系统公告
	protected static final String API_URL_USER_NOTICE = "/message/notice";
	// 时延通知
	protected static final String API_URL_TIMEDELAYNOTICE = "/message/timeDelayNotice";
	protected static final String API_URL_UPGRADE = "/user/upgrade";

	protected static final String API_URL_TYPEHOURDATA = "/app/typeHourData";

	protected static final String API_URL_REPORT_TIME = "/report/time";
	protected static final String API_URL_REPORT_DISTRIBUTE = "/report/distribute";
	protected static final String API_URL_REPORT_FREQUENCY = "/report/frequency";
	protected static final String API_URL_REPORT_PAGE = "/report/page";
	protected static final String API_URL_REPORT_CRASH = "/report/crash";
	protected static final String API_URL_REPORT_RETENTION = "/report/retention";

	// Game

	protected static final String API_URL_GAME_INDEX = "/game/product/index";
	protected static final String API_URL_GAME_CHANNEL = "/game/product/channel";

	protected static final String API_URL_GAME_PRODUCT_ALLGAME = "/game/product/allGame";
	protected static final String API_URL_GAME_ANALYZE = "/game/app/analyze";
	protected static final String API_URL_GAME_APP_REPORT = "/game/app/report";
	protected static final String API_URL_GAME_APP_HOUR = "/game/app/hour";
	protected static final String API_URL_GAME_APP_SER = "/game/app/ser";
	protected static final String API_URL_GAME_PRODUCT_ALLCHANNEL = "/game/product/allChannel";

	/**
	 * 通过 path 和 params 请求项目的后台
	 */
	protected ReportParams get(String path, RequestParams params) {
		// A null params becomes an empty RequestParams, so callers may pass null when an endpoint
		// needs only the timestamp.
		if (params == null) {
			params = new RequestParams();
		}
		// This changes the caller's own RequestParams and replaces any "time" already in it;
		// integer division drops the milliseconds, so 1,500 ms becomes 1.
		params.put("time", System.currentTimeMillis() / 1000);
		Map<String, String> map = new HashMap<String, String>();
		// All parameters travel together as one JSON text under the key "json"; toUrlContent
		// yields null if building that text fails.
		map.put("json", params.toUrlContent());
		HiidoHttpClient client = new HiidoHttpClient();
		String url = getPath(path);
		return client.execute(API_HOST, url, map);
	}

	/**
	 * 填充entity
	 */
	protected BaseEntity fillEntity(ReportParams rp, BaseEntity entity) {
		// Type maps to code, value to data and name to msg; the same entity instance is returned.
		entity.setCode(rp.getType());
		entity.setData(rp.getValue());
		entity.setMsg(rp.getName());
		return entity;
	}

	/**
	 * Prefixes every endpoint, e.g. "/app/report" becomes "/v7/app/report".
	 */
	private String getPath(String path) {
		return "/v7" + path;
	}

}
