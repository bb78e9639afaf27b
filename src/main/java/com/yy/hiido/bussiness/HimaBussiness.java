/*
 * Wraps each backend endpoint in a typed call. A method fills a RequestParams with the token and
 * its own keys, sends it through the inherited get, and turns the returned ReportParams into an
 * entity. Most methods parse the response value with a JsonParser routine whenever it is
 * non-empty. A few, such as getAppIndex and the game index calls, parse only when the response
 * type is 1, and most then copy the type and name onto the result as code and msg. Methods taking
 * isTotal switch between a per-product endpoint keyed by productId and a whole-network endpoint
 * keyed by appName.
 */
package com.yy.hiido.bussiness;

import com.google.gson.Gson;
import com.yy.hiido.entity.ChannelAnalyzeInfo;
import com.yy.hiido.entity.CrashInfo;
import com.yy.hiido.entity.DistibuteInfo;
import com.yy.hiido.entity.FrequencyInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSummaryInfo;
import com.yy.hiido.entity.IndexAnalysisInfo;
import com.yy.hiido.entity.IndexAppInfo;
import com.yy.hiido.entity.IndexGameInfo;
import com.yy.hiido.entity.LoginInfo;
import com.yy.hiido.entity.NoticeEntity;
import com.yy.hiido.entity.NoticeEntity.NoticeInfo;
import com.yy.hiido.entity.PageInfo;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.ReportTimeInfo;
import com.yy.hiido.entity.RetentionInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.TestDeviceInfo;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.entity.VersionAnalyzeInfo;
import com.yy.hiido.entity.VersionInfo;
import com.yy.hiido.parser.CryptoUtils;
import com.yy.hiido.parser.JsonParser;
import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.util.DateUtil;
import com.yy.hiido.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HimaBussiness extends BaseHiidoBussiness {

	/**
	 * Returns null unless the response type is 1. On success the value is read as a JSON array,
	 * each element is turned into a NoticeInfo by Gson and given the fixed message type, and the
	 * list goes on a new NoticeEntity. Unlike the other calls, no code or msg is copied onto the
	 * result.
	 */
	public NoticeEntity getUserNotice(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productPlatform", 2);
		params.put("pType", 0);
		ReportParams resp = get(API_URL_USER_NOTICE, params);
		NoticeEntity result = null;
		if (resp.getType() == 1) {
			String msgs = resp.getValue();
			result = new NoticeEntity();
			List<NoticeInfo> list = new ArrayList<NoticeInfo>();
			NoticeInfo noInfo = null;
			Gson gson = new Gson();
			JSONArray array;
			try {
				array = new JSONArray(msgs);
				for (int i = 0; i < array.length(); i++) {
					noInfo = gson.fromJson(array.getString(i),
							NoticeInfo.class);
					noInfo.setMsgType("系统消息");
					list.add(noInfo);
				}
				// The list is attached only after the loop ends, so a parse error leaves a
				// non-null NoticeEntity whose notice list was never set.
				result.setNoticeInfos(list);
			} catch (Exception e) {
				Logger.error(HimaBussiness.class, "getUserNotice exception %s",
						e);
			}

		}
		return result;
	}

	/**
	 * appName is sent only when sAppName has non-blank content, and it goes out untrimmed: " ab "
	 * is sent as " ab " while "  " is left out. The page number goes both to the server and to the
	 * parser. When the type is not 1 the caller gets an empty IndexAppInfo carrying just code and
	 * msg.
	 */
	public IndexAppInfo getAppIndex(String token, String appType, int page,
			String sAppName) {
		IndexAppInfo result = new IndexAppInfo();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("appType", appType);
		params.put("page", page);
		if (sAppName != null && !"".equals(sAppName.trim())) {
			params.put("appName", sAppName);
		}
		ReportParams resp = get(API_URL_APP_INDEXNEW, params);
		if (resp.getType() == 1) { // 协议请求成功
			String data = resp.getValue();
			result = JsonParser.parseAppIndexInfo(data, page);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * Unboxes page and delegates, so page must not be null or intValue throws
	 * NullPointerException.
	 */
	public IndexAppInfo getAppIndex(String token, String appType, Integer page,
			String sAppName) {
		return getAppIndex(token, appType, page.intValue(), sAppName);
	}

	/**
	 * 全网趋势请求总分析 true, token, appName
	 */
	public SummaryInfo getAppAnalyze(Boolean isTotal, String token,
			String productIdOrAppName) {
		// isTotal is unboxed by the negation below, so it must not be null. false sends productId
		// to /app/analyze, true sends appName to /total/analyze. The parsed SummaryInfo replaces
		// the empty default whenever the value is non-empty, whatever the response type.
		RequestParams params = new RequestParams();
		params.put("token", token);
		String api_url = API_URL_APP_ANALYZE;
		if (!isTotal) {
			params.put("productId", productIdOrAppName); // 单个产品的分析
		} else {
			api_url = API_URL_TOTAL_ANALYZE;
			params.put("appName", productIdOrAppName); // 全网趋势的分析
		}
		SummaryInfo result = new SummaryInfo();
		ReportParams resp = get(api_url, params);
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseSummaryInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 全网趋势TOP5版本 true, token, appName
	 */
	public Top5Info getTop5Version(Boolean isTotal, String token,
			String productIdOrAppName) {
		// Same branch as getAppAnalyze: productId for /app/ver, or appName for /total/ver; both
		// responses go through parseTop5Info.
		RequestParams params = new RequestParams();
		params.put("token", token);
		String api_url = API_URL_TOP5VERSION;
		if (!isTotal) {
			params.put("productId", productIdOrAppName);
		} else {
			api_url = API_URL_TOTAL_TOP5VERSION;
			params.put("appName", productIdOrAppName);
		}
		Top5Info result = new Top5Info();
		ReportParams resp = get(api_url, params);
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseTop5Info(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 全网趋势TOP5渠道
	 */
	public Top5Info getTop5Channel(Boolean isTotal, String token,
			String productIdOrAppName) {
		// Mirrors getTop5Version with the channel endpoints and shares its parser, so the two
		// results differ only in what the server returns.
		RequestParams params = new RequestParams();
		params.put("token", token);
		String api_url = API_URL_TOP5CHANNEL;
		if (!isTotal) {
			params.put("productId", productIdOrAppName);
		} else {
			params.put("appName", productIdOrAppName);
			api_url = API_URL_TOTAL_TOP5CHANNEL;
		}
		Top5Info result = new Top5Info();
		ReportParams resp = get(api_url, params);
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseTop5Info(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * The per-product or whole-network key is chosen first; fromTime, toTime and timeUnit are
	 * added after the branch, so both endpoints receive all three.
	 */
	public ReportInfo getAppReport(Boolean isTotal, String token,
			String productIdOrAppName, String fromTime, String toTime,
			String timeUnit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		String api_url = API_URL_APP_REPORT;
		if (!isTotal) {
			params.put("productId", productIdOrAppName);
		} else {
			params.put("appName", productIdOrAppName);
			api_url = API_URL_TOTAL_REPORT;
		}
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		params.put("timeUnit", timeUnit);
		ReportInfo result = new ReportInfo();
		ReportParams resp = get(api_url, params);
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseReportInfo(data);
		}
		// from and to are set after parsing so they reflect the requested range even when the
		// parser replaced the default object.
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * @param fromTime
	 *            最早时间的那天
	 * @param middleTime
	 *            中间时间的那天
	 * @param toTime
	 *            最近时间的那天
	 */
	public ReportInfo getAppReportHourly(Boolean isTotal, String token,
			String productIdOrAppName, String fromTime, String middleTime,
			String toTime) {
		// Makes three hourly requests, each over a single day because its from and to are equal:
		// fromTime..fromTime, middleTime..middleTime, toTime..toTime. The combined result keeps
		// fromTime and toTime as its bounds.
		ReportInfo allInfo = new ReportInfo();
		allInfo.setFrom(fromTime);
		allInfo.setTo(toTime);
		ReportInfo info = this.getAppReport(isTotal, token,
				productIdOrAppName, fromTime, fromTime, "hourly");
		ReportInfo info2 = this.getAppReport(isTotal, token,
				productIdOrAppName, middleTime, middleTime,
				"hourly");
		ReportInfo info3 = this.getAppReport(isTotal, token,
				productIdOrAppName, toTime, toTime, "hourly");
		// 设置code为最后一天的code
		allInfo.setCode(info3.getCode());
		// The codes and messages of the first two requests are not carried onto the combined
		// result.
		allInfo.setMsg(info3.getMsg());
		// Parts are appended earliest day first; append returns a ReportInfo, which allows the
		// chain.
		return allInfo.append(info).append(info2).append(info3);
	}

	/**
	 * 渠道小时数据
	 */
	public ChannelAnalyzeInfo getChannelHourData(String token,
			String productIdOrAppName, int page, String type) {
		// productIdOrAppName is always sent as productId here; there is no whole-network branch,
		// and type is forwarded as given.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productIdOrAppName);
		// The version variant uses the same endpoint and keys and differs only in the parser.
		params.put("page", page);
		params.put("type", type);
		ReportParams resp = get(API_URL_TYPEHOURDATA, params);
		ChannelAnalyzeInfo result = new ChannelAnalyzeInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseChannelAnalyzeInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 版本小时数据
	 */
	public VersionAnalyzeInfo getVersionHourData(String token,
			String productIdOrAppName, int page, String type) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productIdOrAppName);
		params.put("page", page);
		params.put("type", type);
		ReportParams resp = get(API_URL_TYPEHOURDATA, params);
		VersionAnalyzeInfo result = new VersionAnalyzeInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseVersionAnalyzeInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 报表时间段，固定为7天前、昨天、今天
	 */
	public ReportInfo getReportHour(String token, String productIdOrAppName,
			String channels, String versions, String field) {
		// The three days are computed from the current date at call time, so calls on either side
		// of midnight ask for different days.
		String days7 = DateUtil.getDateAfterDays(-7);
		String days1 = DateUtil.getDateAfterDays(-1);
		String days0 = DateUtil.getDateAfterDays(0);
		String dates = days7 + ","
				+ days1
				+ ","
				+ days0;
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productIdOrAppName);
		params.put("channel", channels);
		params.put("ver", versions);
		params.put("field", field);
		params.put("dates", dates);
		ReportParams resp = get(API_URL_REPORT_HOUR, params);
		ReportInfo result = new ReportInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			// The parser receives the same three day strings, in the same order as the dates key,
			// plus the requested field.
			result = JsonParser.parseMergedReportInfo(days7, days1, days0,
					data, field);
		}
		// The result spans days7 to days0 whatever the server returned.
		result.setFrom(days7);
		result.setTo(days0);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * Delegates with a null js value.
	 */
	public LoginInfo reqLogin(String accName, String password,
			String dynCode, String imei, String vercode) {
		return this.reqLogin(accName, password, dynCode, null, imei, vercode);
	}

	/**
	 * 登录，password加密传输
	 */
	public LoginInfo reqLogin(String accName, String password,
			String dynCode, String js, String imei, String vercode) {
		RequestParams params = new RequestParams();
		params.put("username", accName);
		if (dynCode != null && !"".equals(dynCode.trim())) {// 只有输入动态密码后才去传值
			params.put("dynamicPassword", dynCode);
		}
		// encrypt always receives dynCode, even when null or blank, together with the account
		// name, so the ciphertext depends on all three; only this encrypted form of the password
		// is sent.
		String passwordEncryted = CryptoUtils.encrypt(accName, password,
				dynCode);
		params.put("password", passwordEncryted);
		params.put("imei", imei);
		params.put("ver", vercode);
		ReportParams resp = get(API_URL_USER_LOGIN, params);
		LoginInfo result = new LoginInfo();
		// Code and msg are set before the token is read, so they are present even if reading the
		// token fails.
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		// The token is read only when the type is 1; a non-JSON value or a missing "token" key
		// throws JSONException, which is printed and leaves the token unset.
		if (1 == resp.getType()) {
			try {
				JSONObject obj = new JSONObject(resp.getValue());
				result.setToken(obj.getString("token"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the raw response unparsed, leaving the caller to read its type, value and name.
	 */
	public ReportParams getTimeDelayNotice(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		return get(API_URL_TIMEDELAYNOTICE, params);
	}

	/**
	 * Same raw pass-through as getTimeDelayNotice, for the upgrade endpoint.
	 */
	public ReportParams getUpgradeInfo(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		return get(API_URL_UPGRADE, params);
	}

	/**
	 * 查询指标数据
	 */
	public QuotaInfo getQuotaInfo(int type, String token, String productId,
			String fromTime, String toTime) {
		// type must equal one of the six QuotaInfo constants in the switch; any other value throws
		// RuntimeException before a request is sent. The same type is passed again to
		// parseQuotaInfo along with the value.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		String api_url = "";
		// Each case hits the endpoint of one of the dedicated methods below, e.g. Q_CRASH goes to
		// /report/crash like getCrash. Here, though, the whole value is parsed into a QuotaInfo
		// rather than a typed entry list.
		switch (type) {
		case QuotaInfo.Q_REPORT_TIME:// 时间
			api_url = API_URL_REPORT_TIME;
			break;
		case QuotaInfo.Q_DISTRIBUTE:// 分布
			api_url = API_URL_REPORT_DISTRIBUTE;
			break;
		case QuotaInfo.Q_FREQUENCY:// 频次
			api_url = API_URL_REPORT_FREQUENCY;
			break;
		case QuotaInfo.Q_PAGE:// 页面
			api_url = API_URL_REPORT_PAGE;
			break;
		case QuotaInfo.Q_CRASH:// 崩溃
			api_url = API_URL_REPORT_CRASH;
			break;
		case QuotaInfo.Q_RETENTION:// 留存
			api_url = API_URL_REPORT_RETENTION;
			break;
		default:
			throw new RuntimeException("无效指标");
		}
		ReportParams resp = get(api_url, params);
		QuotaInfo result = new QuotaInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseQuotaInfo(type, data);
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * Unlike most calls, the object created here is always the one returned; only its entry list
	 * is filled from parseReportTimeList, and only when the value is non-empty.
	 */
	public ReportTimeInfo getReportTime(String token, String productId,
			String fromTime, String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_TIME, params);
		ReportTimeInfo result = new ReportTimeInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parseReportTimeList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * Same pattern as getReportTime for /report/frequency, with entries from parseFrequencyList.
	 */
	public FrequencyInfo getFrequency(String token, String productId,
			String fromTime, String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_FREQUENCY, params);
		FrequencyInfo result = new FrequencyInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parseFrequencyList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * Same pattern for /report/distribute; an empty value leaves the entry list unset.
	 */
	public DistibuteInfo getDistibute(String token, String productId,
			String fromTime, String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_DISTRIBUTE, params);
		DistibuteInfo result = new DistibuteInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parseDistributeList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * Same pattern for /report/page, with entries from parsePageList.
	 */
	public PageInfo getPage(String token, String productId, String fromTime,
			String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_PAGE, params);
		PageInfo result = new PageInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parsePageList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * Same pattern for /report/crash, with entries from parseCrashList.
	 */
	public CrashInfo getCrash(String token, String productId, String fromTime,
			String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_CRASH, params);
		CrashInfo result = new CrashInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parseCrashList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * Same pattern for /report/retention, with entries from parseRetentionList.
	 */
	public RetentionInfo getRetention(String token, String productId,
			String fromTime, String toTime) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);
		ReportParams resp = get(API_URL_REPORT_RETENTION, params);
		RetentionInfo result = new RetentionInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result.setEntrys(JsonParser.parseRetentionList(data));
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * 上报测试机信息
	 */
	public TestDeviceInfo reportTestDeviceInfo(String token, String name,
			String imei, String mac, String jsonContent) {
		// jsonContent is stored as an ordinary string under "param", so when RequestParams builds
		// its JSONObject it is embedded as an escaped JSON string, not as a nested object.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("param", jsonContent);
		params.put("product_platform", 2);
		params.put("token", token);
		params.put("imei", imei);
		params.put("mac", mac);
		// uid is always sent, as an empty string.
		params.put("uid", "");
		ReportParams resp = get(API_URL_USER_ADDTESTINFO, params);
		// Only code and msg come back; the response value is not read.
		TestDeviceInfo result = new TestDeviceInfo();
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * gType is left out when 0, and appName only when null; an empty appName is still sent, unlike
	 * getAppIndex, which skips blank names.
	 */
	public IndexAnalysisInfo getGameIndex(String token, int page, int gType, String appName) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("page", page);
		if (0 != gType) {
			params.put("gType", gType);
		}
		if (null != appName) {
			params.put("appName", appName);
		}
		ReportParams resp = get(API_URL_GAME_INDEX, params);

		IndexAnalysisInfo result = new IndexAnalysisInfo();
		// On any type other than 1 the empty IndexAnalysisInfo is kept; as in getAppIndex, the
		// page is handed to the parser too.
		if (resp.getType() == 1) { // 协议请求成功
			String data = resp.getValue();
			result = JsonParser.parseGameIndexInfo(data, page);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;

	}

	/**
	 * 渠道汇总数据
	 */
	public IndexAnalysisInfo getGameChannel(String token, int page) {

		// Sends only token and page and reuses parseGameIndexInfo, so the result has the same
		// shape as getGameIndex's.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("page", page); // 只要传页码
		ReportParams resp = get(API_URL_GAME_CHANNEL, params);

		IndexAnalysisInfo result = new IndexAnalysisInfo();
		if (resp.getType() == 1) { // 协议请求成功
			String data = resp.getValue();
			result = JsonParser.parseGameIndexInfo(data, page);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 全部游戏下产品信息请求
	 */
	public IndexGameInfo getGameProductAllGame(String token) {
		// Parses only when the type is 1; otherwise an empty IndexGameInfo with code and msg is
		// returned.
		RequestParams params = new RequestParams();
		params.put("token", token);
		ReportParams resp = get(API_URL_GAME_PRODUCT_ALLGAME, params);
		IndexGameInfo result = new IndexGameInfo();
		if (resp.getType() == 1) { // 协议请求成功
			String data = resp.getValue();
			result = JsonParser.parseIndexGameInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 游戏总体情况
	 */
	public GameSummaryInfo getGameAnalyze(String token, String productId) {
		// Parses whenever the value is non-empty, whatever the response type.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		ReportParams resp = get(API_URL_GAME_ANALYZE, params);
		GameSummaryInfo result = new GameSummaryInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseGameSummaryInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 游戏趋势
	 */
	public GameReportInfo getGameReport(String token, String productId,
			String fromTime, String toTime, String timeUnit, String ser,
			String channel) {

		// Null ser, channel or time arguments become empty strings in RequestParams.put, so every
		// key is present in the request.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("timeUnit", timeUnit);
		params.put("channel", channel);
		params.put("ser", ser);
		params.put("fromTime", fromTime);
		params.put("toTime", toTime);

		ReportParams resp = get(API_URL_GAME_APP_REPORT, params);
		GameReportInfo result = new GameReportInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseGameReportInfo(data);
		}
		result.setFrom(fromTime);
		result.setTo(toTime);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 游戏小时趋势
	 */
	public GameReportInfo getGameReportHourly(String token, String productId,
			String ser, String channel) {
		// 返回列表中7天前，昨天，今天
		String today = DateUtil.formatDay(new Date());// 今天
		// today comes from formatting the current Date, while yesterday and weekAgo come from
		// getDateAfterDays, which getReportHour uses for all three days.
		String yesterday = DateUtil.getDateAfterDays(-1);// 昨天
		String weekAgo = DateUtil.getDateAfterDays(-7);// 7天前
		String dates = weekAgo + ","
				+ yesterday
				+ "," + today;
		// dateList holds the same three days in the same order as the dates string and goes to the
		// parser with the value.
		ArrayList<String> dateList = new ArrayList<String>();
		dateList.add(weekAgo);
		dateList.add(yesterday);
		dateList.add(today);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		params.put("dates", dates);
		params.put("channel", channel);
		params.put("ser", ser);
		ReportParams resp = get(API_URL_GAME_APP_HOUR, params);
		GameReportInfo result = new GameReportInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseGameReportInfoList(dateList, data);
		}
		// The result spans weekAgo to today.
		result.setFrom(weekAgo);
		result.setTo(today);
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 游戏区服信息
	 */
	public GameSerChannelInfo getGameServerInfo(String token, String productId) {
		// Server data for one product is parsed with parseSerChannelInfo whenever the value is
		// non-empty.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		ReportParams resp = get(API_URL_GAME_APP_SER, params);
		GameSerChannelInfo result = new GameSerChannelInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseSerChannelInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

	/**
	 * 产品的所有渠道信息
	 */
	public GameSerChannelInfo getGameChannelInfo(String token, String productId) {
		// Same request shape as getGameServerInfo against the all-channel endpoint, parsed with
		// parseChannelInfo into the same result type.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("productId", productId);
		ReportParams resp = get(API_URL_GAME_PRODUCT_ALLCHANNEL, params);
		GameSerChannelInfo result = new GameSerChannelInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseChannelInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}
	
	/**
	 * The upgrade endpoint's value is parsed with parseVersionInfo whenever it is non-empty.
	 */
	public VersionInfo checkVersion(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		ReportParams resp = get(API_URL_VERSION, params);
		VersionInfo result = new VersionInfo();
		String data = resp.getValue();
		if (!CommonUtil.isEmpty(data)) {
			result = JsonParser.parseVersionInfo(data);
		}
		result.setCode(resp.getType());
		result.setMsg(resp.getName());
		return result;
	}

}
