/*
 * Turns JSON strings from the server into entity objects for report, summary, ranking, index-list,
 * channel and version data. Each public static method creates its result object first and parses
 * inside a try block. On any failure it prints or logs the exception and returns whatever was
 * filled in so far; parseIndexGameInfo is the one method that returns null instead. Private
 * helpers handle the shared shapes: parseTreeMap and parseQuotaEntryMap read date-keyed number
 * objects, parseStringMap and getStringOrZero read objects as string maps with "0" for absent,
 * null or empty values, and parseSummaryEntry and parseTop5Entries read repeated sub-objects.
 * Apart from a log tag the class holds no state, so its methods can be called in any order.
 */
package com.yy.hiido.parser;

import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.util.Logger;
import com.yy.hiido.util.LogUtil;
import com.yy.hiido.util.PinyinUtil;
import com.yy.hiido.entity.AnalysisInfo;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.entity.BaseSummaryInfo.SummaryEntry;
import com.yy.hiido.entity.ChannelAnalyzeInfo;
import com.yy.hiido.entity.CrashInfo;
import com.yy.hiido.entity.DistibuteInfo;
import com.yy.hiido.entity.FrequencyInfo;
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameReportInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSummaryInfo;
import com.yy.hiido.entity.IndexAnalysisInfo;
import com.yy.hiido.entity.IndexAppInfo;
import com.yy.hiido.entity.IndexGameInfo;
import com.yy.hiido.entity.IndexGameInfo.GameListItemInfo;
import com.yy.hiido.entity.IndexGameInfo.TGameInfo;
import com.yy.hiido.entity.PageInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.entity.QuotaEntry;
import com.yy.hiido.entity.QuotaInfo;
import com.yy.hiido.entity.ReportInfo;
import com.yy.hiido.entity.ReportTimeInfo;
import com.yy.hiido.entity.RetentionInfo;
import com.yy.hiido.entity.SummaryInfo;
import com.yy.hiido.entity.Top5Info;
import com.yy.hiido.entity.Top5Info.Top5Entry;
import com.yy.hiido.entity.VersionAnalyzeInfo;
import com.yy.hiido.entity.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json结果解析类
 */
public class JsonParser {

	/**
	 * Log tag passed to LogUtil; parseQuotaInfo is its only user.
	 */
	private static final String TAG = JsonParser.class.getSimpleName();

	/**
	 * Expects a top-level array with one object per date: a numeric new_users and retention values
	 * under day-offset keys. All fourteen keys are required, so one missing key throws and stops
	 * the loop. Because the sort sits inside the try, entries read before a failure are returned
	 * unsorted.
	 */
	public static ArrayList<RetentionInfo.RetentionEntry> parseRetentionList(final String jsonData) {

		ArrayList<RetentionInfo.RetentionEntry> retentionList = new ArrayList<RetentionInfo.RetentionEntry>();
		try {
			// Input that is not a JSON array throws here, and the empty list is returned.
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				RetentionInfo.RetentionEntry info = new RetentionInfo.RetentionEntry();
				info.date = objJson.getString("date");
				// new_users is read as text and parsed as a long, so a fractional or non-numeric
				// value throws NumberFormatException and ends the whole parse.
				info.newUsers = Long.parseLong(objJson.getString("new_users"));
				// Retention values are stored as the strings received, with no numeric parsing.
				info.six = objJson.getString("6天后");
				info.one = objJson.getString("1天后");
				info.two = objJson.getString("2天后");
				info.three = objJson.getString("3天后");
				info.four = objJson.getString("4天后");
				info.five = objJson.getString("5天后");
				info.seven = objJson.getString("7天后");
				info.ten = objJson.getString("10天后");
				info.fourteen = objJson.getString("14天后");
				info.thirty = objJson.getString("30天后");
				info.sixty = objJson.getString("60天后");
				info.ninety = objJson.getString("90天后");

				retentionList.add(info);
			}

			// Ordering comes from RetentionComparator; an exception earlier in the loop skips this
			// call.
			Collections.sort(retentionList, new RetentionComparator());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retentionList;
	}

	/**
	 * Each element needs date plus four numeric fields: crash is parsed as a double and the three
	 * counts as longs. No sort is applied, so entries keep the server's array order. A bad element
	 * stops the loop, and the entries before it are still returned.
	 */
	public static ArrayList<CrashInfo.CrashEntry> parseCrashList(final String jsonData) {

		ArrayList<CrashInfo.CrashEntry> crashList = new ArrayList<CrashInfo.CrashEntry>();
		try {
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				CrashInfo.CrashEntry info = new CrashInfo.CrashEntry();
				info.date = objJson.getString("date");
				info.crash = Double.parseDouble(objJson.getString("crash"));
				info.crashCount = Long.parseLong(objJson.getString("crash_count"));
				info.activeUsers = Long.parseLong(objJson.getString("active_users"));
				info.startCount = Long.parseLong(objJson.getString("start_count"));

				crashList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crashList;
	}

	/**
	 * Reads page-depth buckets per date, one long per range key from "1-2" to "100+". Each field
	 * packs its range's bounds; for example, p1029 is filled from the "10-29" key. All seven keys
	 * are required.
	 */
	public static ArrayList<PageInfo.PageEntry> parsePageList(final String jsonData) {

		ArrayList<PageInfo.PageEntry> pageList = new ArrayList<PageInfo.PageEntry>();
		try {
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				PageInfo.PageEntry info = new PageInfo.PageEntry();
				info.date = objJson.getString("date");
				info.p0102 = Long.parseLong(objJson.getString("1-2"));
				info.p0305 = Long.parseLong(objJson.getString("3-5"));
				info.p0609 = Long.parseLong(objJson.getString("6-9"));
				info.p1029 = Long.parseLong(objJson.getString("10-29"));
				info.p3099 = Long.parseLong(objJson.getString("30-99"));
				info.p100 = Long.parseLong(objJson.getString("100+"));

				pageList.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageList;
	}

	/**
	 * Same shape as parsePageList, but every bucket key carries the 次 suffix, so a key sent
	 * without it counts as missing and throws.
	 */
	public static ArrayList<FrequencyInfo.FrequencyEntry> parseFrequencyList(final String jsonData) {

		ArrayList<FrequencyInfo.FrequencyEntry> frequencyList = new ArrayList<FrequencyInfo.FrequencyEntry>();
		try {
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				FrequencyInfo.FrequencyEntry info = new FrequencyInfo.FrequencyEntry();
				info.date = objJson.getString("date");
				info.f0102 = Long.parseLong(objJson.getString("1-2次"));
				info.f0305 = Long.parseLong(objJson.getString("3-5次"));
				info.f0609 = Long.parseLong(objJson.getString("6-9次"));
				info.f1019 = Long.parseLong(objJson.getString("10-19次"));
				info.f2049 = Long.parseLong(objJson.getString("20-49次"));
				info.f50 = Long.parseLong(objJson.getString("50+次"));

				frequencyList.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return frequencyList;
	}

	/**
	 * Eight duration buckets per date: four in seconds and four in minutes, with "30~" as the
	 * open-ended last one. Field names do not track key bounds one to one; for example, d3060
	 * reads "31-60秒" and d0410m reads "3-10分". Check the key, not the field name, when mapping a
	 * bucket.
	 */
	public static ArrayList<DistibuteInfo.DistibuteEntry> parseDistributeList(final String jsonData) {

		ArrayList<DistibuteInfo.DistibuteEntry> distributeList = new ArrayList<DistibuteInfo.DistibuteEntry>();
		try {
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				DistibuteInfo.DistibuteEntry info = new DistibuteInfo.DistibuteEntry();
				info.date = objJson.getString("date");
				info.d0103 = Long.parseLong(objJson.getString("1-3秒"));
				info.d0410 = Long.parseLong(objJson.getString("4-10秒"));
				info.d1130 = Long.parseLong(objJson.getString("11-30秒"));
				info.d3060 = Long.parseLong(objJson.getString("31-60秒"));
				info.d0103m = Long.parseLong(objJson.getString("1-3分"));
				info.d0410m = Long.parseLong(objJson.getString("3-10分"));
				info.d1130m = Long.parseLong(objJson.getString("10-30分"));
				info.d30m = Long.parseLong(objJson.getString("30~"));

				distributeList.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return distributeList;
	}

	/**
	 * Reads user_time and session_time per date as longs.
	 */
	public static ArrayList<ReportTimeInfo.ReportTimeEntry> parseReportTimeList(final String jsonData) {

		ArrayList<ReportTimeInfo.ReportTimeEntry> reporList = new ArrayList<ReportTimeInfo.ReportTimeEntry>();
		try {
			JSONArray ar = new JSONArray(jsonData);

			for (int i = 0, count = ar.length(); i < count; i++) {

				JSONObject objJson = ar.getJSONObject(i);

				ReportTimeInfo.ReportTimeEntry info = new ReportTimeInfo.ReportTimeEntry();
				info.date = objJson.getString("date");
				info.userTime = Long.parseLong(objJson.getString("user_time"));
				info.sessionTime = Long.parseLong(objJson.getString("session_time"));

				reporList.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the catch, unlike the sort in parseRetentionList, so a list cut short by a
		// bad element is still ordered by ReportTimeComparator.
		Collections.sort(reporList, new ReportTimeComparator());

		return reporList;
	}

	/**
	 * Picks one metric by which, reads the matching member of the root object into qi.list, and
	 * sets the metric's display name and axis category label. The raw payload is logged before
	 * parsing. A missing member, or a NumberFormatException escaping a helper, leaves qi without
	 * list, name or category being assigned here.
	 */
	public static QuotaInfo parseQuotaInfo(int which, final String jsonData) {
		LogUtil.log(TAG, jsonData);

		QuotaInfo qi = new QuotaInfo();
		try {
			JSONObject jsonObj = new JSONObject(jsonData);

			// Q_REPORT_TIME and Q_CRASH read date-keyed objects, which parseQuotaEntryMap sorts. The
			// others read arrays of name/value pairs and keep the server's order.
			switch (which) {
			case QuotaInfo.Q_REPORT_TIME:
				JSONObject userTime = jsonObj.getJSONObject("user_time");
				qi.list = parseQuotaEntryMap(userTime);
				qi.name = "使用时长";
				qi.category = "日期";
				break;
			case QuotaInfo.Q_DISTRIBUTE:
				JSONArray dis = jsonObj.getJSONArray("distribute");
				qi.list = parseQuotaEntries(dis);
				qi.name = "时长分布";
				qi.category = "时长区间";
				break;
			case QuotaInfo.Q_FREQUENCY:
				JSONArray frequency = jsonObj.getJSONArray("frequency");
				qi.list = parseQuotaEntries(frequency);
				qi.name = "使用频率";
				qi.category = "频率区间";
				break;
			case QuotaInfo.Q_PAGE:
				JSONArray page = jsonObj.getJSONArray("page");
				qi.list = parseQuotaEntries(page);
				qi.name = "访问深度";
				qi.category = "深度区间";
				break;
			case QuotaInfo.Q_CRASH:
				JSONObject crash = jsonObj.getJSONObject("crash_count");
				qi.list = parseQuotaEntryMap(crash);
				qi.name = "崩溃分析";
				qi.category = "日期";
				break;
			case QuotaInfo.Q_RETENTION:
				JSONArray retention = jsonObj.getJSONArray("retention");
				qi.list = parseQuotaEntries(retention);
				qi.name = "留存率";
				qi.category = "留存时间";
				break;

			default:
				// Caught by the enclosing try, so an unknown which never reaches the caller; it
				// only prints a stack trace and yields the unfilled QuotaInfo.
				throw new RuntimeException("无效指标");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return qi;
	}

	/**
	 * Each metric is optional, and an absent key leaves that field as ReportInfo constructs it.
	 * parseTreeMap catches only JSONException, so a non-numeric value escapes to this catch and
	 * skips the metrics after it. For example, a bad new_users value leaves startCount and
	 * upgradeUsers unset.
	 */
	public static ReportInfo parseReportInfo(final String jsonData) {
		ReportInfo ri = new ReportInfo();

		try {
			JSONObject json = new JSONObject(jsonData);
			if (json.has("active_users")) {
				ri.activeUsers = parseTreeMap(json.getJSONObject("active_users"));
			}
			if (json.has("new_users")) {
				ri.newUsers = parseTreeMap(json.getJSONObject("new_users"));
			}
			if (json.has("start_count")) {
				ri.startCount = parseTreeMap(json.getJSONObject("start_count"));
			}
			if (json.has("upgrade_users")) {
				ri.upgradeUsers = parseTreeMap(json.getJSONObject("upgrade_users"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ri;

	}

	/**
	 * Combines one metric from three sibling objects, named key1 to key3, into a single
	 * date-sorted series. All three keys, and the which member inside each one, are required; any
	 * missing one aborts before anything is stored. Only the which values "new_users" and
	 * "active_users" are stored. Any other value is parsed, but the ReportInfo comes back as
	 * constructed.
	 */
	public static ReportInfo parseMergedReportInfo(final String key1, final String key2,
			final String key3, final String jsonData, String which) {

		ReportInfo ri = new ReportInfo();

		try {
			JSONObject json = new JSONObject(jsonData);
			JSONObject json1 = json.getJSONObject(key1);
			JSONObject json2 = json.getJSONObject(key2);
			JSONObject json3 = json.getJSONObject(key3);

			TreeMap<String, Double> trm1 = parseTreeMap(json1.getJSONObject(which));
			TreeMap<String, Double> trm2 = parseTreeMap(json2.getJSONObject(which));
			TreeMap<String, Double> trm3 = parseTreeMap(json3.getJSONObject(which));

			if ("new_users".equals(which)) {
				// Needs ri.newUsers and ri.activeUsers to be non-null after construction. putAll
				// runs in the order trm1, trm2, trm3, so if trm1 and trm3 both hold date d, d
				// keeps trm3's value.
				ri.newUsers.putAll(trm1);
				ri.newUsers.putAll(trm2);
				ri.newUsers.putAll(trm3);
			} else if ("active_users".equals(which)) {
				ri.activeUsers.putAll(trm1);
				ri.activeUsers.putAll(trm2);
				ri.activeUsers.putAll(trm3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ri;
	}

	/**
	 * Game counterpart of parseReportInfo, with five optional metrics. Each one replaces the
	 * matching GameReportInfo map. A non-numeric value stops the parse in the same way, in the
	 * order the keys are checked.
	 */
	public static GameReportInfo parseGameReportInfo(final String jsonData) {

		GameReportInfo ri = new GameReportInfo();

		try {
			JSONObject json = new JSONObject(jsonData);

			if (json.has("active_users")) {
				ri.active = parseTreeMap(json.getJSONObject("active_users"));
			}
			if (json.has("create_roles")) {
				ri.createRoles = parseTreeMap(json.getJSONObject("create_roles"));
			}
			if (json.has("create_count")) {
				ri.createCount = parseTreeMap(json.getJSONObject("create_count"));
			}
			if (json.has("recharge_count")) {
				ri.rechargeCount = parseTreeMap(json.getJSONObject("recharge_count"));
			}
			if (json.has("recharge_users")) {
				ri.rechargeUser = parseTreeMap(json.getJSONObject("recharge_users"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ri;
	}

	/**
	 * Merges the five game metrics across several sub-objects of the root, one per name in lists,
	 * visited in list order. Unlike parseGameReportInfo, it adds into the existing maps with
	 * putAll. A date found under several names therefore keeps the value from the name that comes
	 * later in lists. A name absent from the root throws and ends the loop, keeping what earlier
	 * names added.
	 */
	public static GameReportInfo parseGameReportInfoList(ArrayList<String> lists, final String jsonData) {

		GameReportInfo ri = new GameReportInfo();

		try {
			JSONObject json = new JSONObject(jsonData);
			JSONObject json1;

			for (int i = 0; i < lists.size(); i++) {
				json1 = json.getJSONObject(lists.get(i));

				if (json1.has("active_users")) {
					ri.active.putAll(parseTreeMap(json1.getJSONObject("active_users")));
				}
				if (json1.has("create_roles")) {
					ri.createRoles.putAll(parseTreeMap(json1.getJSONObject("create_roles")));
				}

				if (json1.has("create_count")) {
					ri.createCount.putAll(parseTreeMap(json1.getJSONObject("create_count")));
				}
				if (json1.has("recharge_count")) {
					ri.rechargeCount.putAll(parseTreeMap(json1.getJSONObject("recharge_count")));
				}
				if (json1.has("recharge_users")) {
					ri.rechargeUser.putAll(parseTreeMap(json1.getJSONObject("recharge_users")));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ri;
	}

	/**
	 * Converts an array of name/value objects into entries in array order, parsing each value as a
	 * double. A missing name or value throws JSONException, which is caught here and returns the
	 * entries read so far. A NumberFormatException is not caught here and reaches parseQuotaInfo,
	 * which then sets no list at all.
	 */
	private static ArrayList<QuotaEntry> parseQuotaEntries(JSONArray jsonAr) {

		ArrayList<QuotaEntry> list = new ArrayList<QuotaEntry>();
		try {
			for (int i = 0; i < jsonAr.length(); i++) {
				JSONObject jo = jsonAr.getJSONObject(i);
				QuotaEntry entry = new QuotaEntry();
				entry.key = jo.getString("name");
				entry.value = Double.parseDouble(jo.getString("value"));
				list.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Makes one entry per member of a date-keyed object, then sorts with QuotaComparator so the
	 * result does not depend on keys() order. The sort runs after the catch, so a partial list is
	 * sorted too. A NumberFormatException still escapes to the caller.
	 */
	private static ArrayList<QuotaEntry> parseQuotaEntryMap(JSONObject jsonObj) {

		ArrayList<QuotaEntry> list = new ArrayList<QuotaEntry>();
		try {
			Iterator<String> keys = jsonObj.keys();
			String key;
			while (keys.hasNext()) {
				key = keys.next();

				// Values arrive as strings; exponent forms parse too, so "1.5e3" becomes 1500.0.
				Double value = Double.parseDouble(jsonObj.getString(key));

				QuotaEntry entry = new QuotaEntry();
				entry.key = key;
				entry.value = value;
				list.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Collections.sort(list, new QuotaComparator());

		return list;
	}

	/**
	 * 解析json对象为按key排序的数值映射
	 */
	private static TreeMap<String, Double> parseTreeMap(JSONObject jsonObj) {

		// TreeMap orders keys by plain string comparison, so dates sort correctly only when they
		// share one fixed-width format. In string order, "10" comes before "9".
		TreeMap<String, Double> treeMap = new TreeMap<String, Double>();
		try {
			Iterator<String> keys = jsonObj.keys();
			String key;
			while (keys.hasNext()) {
				key = keys.next();
				// A NumberFormatException here is not caught by this method and aborts the
				// caller's parse.
				treeMap.put(key, Double.parseDouble(jsonObj.getString(key)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return treeMap;
	}

	/**
	 * All four ranking arrays are fetched before any is parsed, so one missing array leaves every
	 * list unset. A failure while parsing newUsers leaves activeUsers filled and the later lists
	 * unset.
	 */
	public static Top5Info parseTop5Info(final String jsonData) {

		Top5Info top5Info = new Top5Info();
		try {

			JSONObject jsonObj = new JSONObject(jsonData);

			JSONArray activeUsers = jsonObj.getJSONArray("active_users");
			JSONArray newUsers = jsonObj.getJSONArray("new_users");
			JSONArray startCount = jsonObj.getJSONArray("start_count");
			JSONArray upgradeUsers = jsonObj.getJSONArray("upgrade_users");

			top5Info.activeUsers = parseTop5Entries(activeUsers);
			top5Info.newUsers = parseTop5Entries(newUsers);
			top5Info.startCount = parseTop5Entries(startCount);
			top5Info.upgradeUsers = parseTop5Entries(upgradeUsers);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return top5Info;
	}

	/**
	 * Each entry needs name, product_id, product_platform and a value object. Inside value,
	 * yesterday and today default to 0 when absent, null or empty, and are parsed as int. A value
	 * like "12.5", or one beyond the int range, throws NumberFormatException and ends the whole
	 * ranking parse.
	 */
	private static ArrayList<Top5Entry> parseTop5Entries(JSONArray jsonAr) throws JSONException {

		ArrayList<Top5Entry> entries = new ArrayList<Top5Entry>();
		for (int i = 0, count = jsonAr.length(); i < count; i++) {
			Top5Entry entry = new Top5Entry();
			JSONObject jsonObj = jsonAr.getJSONObject(i);
			entry.name = jsonObj.getString("name");
			entry.productId = jsonObj.getString("product_id");
			entry.productPlatform = jsonObj.getString("product_platform");

			JSONObject valueObj = jsonObj.getJSONObject("value");
			HashMap<String, Integer> value = new HashMap<String, Integer>();
			value.put("yesterday", Integer.parseInt(getStringOrZero(valueObj, "yesterday")));
			value.put("today", Integer.parseInt(getStringOrZero(valueObj, "today")));
			entry.value = value;

			entries.add(entry);
		}

		return entries;
	}

	/**
	 * Reads four metric summaries, then the overAll and favorite string maps, in that order. Every
	 * key is required, so the first missing one stops the parse and leaves the later fields as
	 * constructed.
	 */
	public static SummaryInfo parseSummaryInfo(final String jsonData) {

		SummaryInfo summary = new SummaryInfo();
		try {

			JSONObject jsonObj = new JSONObject(jsonData);

			JSONObject activeUsers = jsonObj.getJSONObject("active_users");
			summary.activeUsers = parseSummaryEntry(activeUsers);
			JSONObject newUsers = jsonObj.getJSONObject("new_users");
			summary.newUsers = parseSummaryEntry(newUsers);
			JSONObject startCount = jsonObj.getJSONObject("start_count");
			summary.startCount = parseSummaryEntry(startCount);
			JSONObject upgradeUsers = jsonObj.getJSONObject("upgrade_users");
			summary.upgradeUsers = parseSummaryEntry(upgradeUsers);

			JSONObject overAll = jsonObj.getJSONObject("overAll");
			summary.overAll = parseStringMap(overAll);
			JSONObject favorite = jsonObj.getJSONObject("favorite");
			summary.favorite = parseStringMap(favorite);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return summary;
	}

	/**
	 * Game version of parseSummaryInfo, with five metrics and no string maps; it stops at the
	 * first failure in the same way.
	 */
	public static GameSummaryInfo parseGameSummaryInfo(final String jsonData) {

		GameSummaryInfo summary = new GameSummaryInfo();
		try {

			JSONObject jsonObj = new JSONObject(jsonData);

			JSONObject activeUsers = jsonObj.getJSONObject("active_users");
			summary.activeUsers = parseSummaryEntry(activeUsers);
			JSONObject createRoles = jsonObj.getJSONObject("create_roles");
			summary.createRoles = parseSummaryEntry(createRoles);
			JSONObject createCount = jsonObj.getJSONObject("create_count");
			summary.createCount = parseSummaryEntry(createCount);
			JSONObject rechargeCount = jsonObj.getJSONObject("recharge_count");
			summary.rechargeCount = parseSummaryEntry(rechargeCount);
			JSONObject rechargeUsers = jsonObj.getJSONObject("recharge_users");
			summary.rechargeUsers = parseSummaryEntry(rechargeUsers);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return summary;
	}

	/**
	 * The five figures fall back to "0" through getStringOrZero, but history and fieldUpdateTime
	 * have no fallback. A missing one throws JSONException to the caller, which loses the whole
	 * entry and the fields after it.
	 */
	private static SummaryEntry parseSummaryEntry(final JSONObject jsonObj) throws JSONException {

		SummaryEntry entry = new SummaryEntry();
		entry.todayData = getStringOrZero(jsonObj, "todayData");
		entry.yestodaySynData = getStringOrZero(jsonObj, "yestodaySynData");
		entry.weekSynData = getStringOrZero(jsonObj, "weekSynData");
		entry.yestodayData = getStringOrZero(jsonObj, "yestodayData");
		entry.weekData = getStringOrZero(jsonObj, "weekData");
		entry.history = parseStringMap(jsonObj.getJSONObject("history"));
		entry.fieldUpdateTime = jsonObj.getString("fieldUpdateTime");

		return entry;
	}

	/**
	 * isNull is true both for an absent key and for an explicit JSON null, so either one, like an
	 * empty string, yields "0". For example, {"a":""} gives "0" and {"a":"7"} gives "7". The text
	 * is returned as is and is not checked to be numeric.
	 */
	private static String getStringOrZero(final JSONObject jsonObj, String name)
			throws JSONException {

		String str = "0";
		if (!jsonObj.isNull(name)
				&& !"".equals(jsonObj.getString(name))) {
			str = jsonObj.getString(name);
		}
		return str;
	}

	/**
	 * Copies every member as a string through getStringOrZero, so null or empty values become "0".
	 * The result is a HashMap, so member order is not kept. A JSONException ends the copy and
	 * returns the members read so far.
	 */
	private static HashMap<String, String> parseStringMap(JSONObject jsonObj) {

		HashMap<String, String> stringMap = new HashMap<String, String>();
		try {
			Iterator<String> keys = jsonObj.keys();
			String key;
			while (keys.hasNext()) {
				key = keys.next();
				stringMap.put(key, getStringOrZero(jsonObj, key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stringMap;
	}

	/**
	 * totalPage is read before the list, so it stays set even if a later element fails. jsonObject
	 * is reused for each list element once the root is no longer needed. Each element requires
	 * name and base64, while the three new-user counts default to "0".
	 */
	public static ChannelAnalyzeInfo parseChannelAnalyzeInfo(String jsonData) {
		ChannelAnalyzeInfo info = new ChannelAnalyzeInfo();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			info.totalPage = jsonObject.getInt("totalPage");
			JSONArray array = jsonObject.getJSONArray("lists");

			for (int i = 0; i < array.length(); i++) {
				ChannelAnalyzeInfo.ChannelAnalyzeEntry entry = new ChannelAnalyzeInfo.ChannelAnalyzeEntry();
				jsonObject = array.getJSONObject(i);

				entry.name = jsonObject.getString("name");
				entry.base64 = jsonObject.getString("base64");
				entry.newUsers = getStringOrZero(jsonObject, "new_users");
				entry.yesterdayNewUsers = getStringOrZero(jsonObject, "yesterday_new_users");
				entry.weekNewUsers = getStringOrZero(jsonObject, "week_new_users");

				info.list.add(entry);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Mirrors parseChannelAnalyzeInfo, with active-user counts in place of new-user counts and the
	 * same defaults and failure behaviour.
	 */
	public static VersionAnalyzeInfo parseVersionAnalyzeInfo(String jsonData) {
		VersionAnalyzeInfo info = new VersionAnalyzeInfo();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			info.totalPage = jsonObject.getInt("totalPage");
			JSONArray array = jsonObject.getJSONArray("lists");

			for (int i = 0; i < array.length(); i++) {
				VersionAnalyzeInfo.VersionAnalyzeEntry entry = new VersionAnalyzeInfo.VersionAnalyzeEntry();
				jsonObject = array.getJSONObject(i);

				entry.name = jsonObject.getString("name");
				entry.base64 = jsonObject.getString("base64");
				entry.activeUsers = getStringOrZero(jsonObject, "active_users");
				entry.yesterdayActiveUsers = getStringOrZero(jsonObject, "yesterday_active_users");
				entry.weekActiveUsers = getStringOrZero(jsonObject, "week_active_users");

				info.list.add(entry);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 解析首页分析-App列表
	 */
	public static IndexAppInfo parseAppIndexInfo(final String jsonData, int currtPage) {
		// Builds one AppInfo per element of list: app name, avatar, lowercase pinyin initials of
		// the name, the active_users map from analyze, and a platform list. The page numbers and
		// app list are set only after every element parses. On failure the returned object
		// therefore has neither, and the exception is logged under HimaBussiness.class.
		IndexAppInfo indexEntity = new IndexAppInfo();
		try {
			JSONObject rootObject = new JSONObject(jsonData);
			JSONArray appDatas = rootObject.getJSONArray("list");

			AppInfo appInfo;
			PlatformAppInfo paInfo;
			List<AppInfo> appInfos = new ArrayList<>();
			for (int i = 0; i < appDatas.length(); i++) {
				JSONObject jsonObject = appDatas.getJSONObject(i);

				appInfo = new AppInfo();
				appInfo.appName = jsonObject.getString("app_name");
				appInfo.avatar = jsonObject.getString("avatar");

				appInfo.pinyin = PinyinUtil.toPinyinInitials(appInfo.appName).toLowerCase();
				JSONObject analyzeObj = jsonObject.getJSONObject("analyze");
				appInfo.activeUsers = JsonParser.parseStringMap(analyzeObj.getJSONObject("active_users"));

				JSONArray appsObj = jsonObject.getJSONArray("apps");
				ArrayList<PlatformAppInfo> platformAppInfos = new ArrayList<>();
				// The first platform entry is a synthetic whole-app choice. It is marked
				// full-platform, and both its app name and id come from app_name, so it always
				// comes before the entries built from apps.
				paInfo = new PlatformAppInfo();
				paInfo.setFullPlatform(true);
				paInfo.setAppName(jsonObject.getString("app_name"));
				paInfo.setId(jsonObject.getString("app_name"));
				platformAppInfos.add(paInfo);
				for (int j = 0; j < appsObj.length(); j++) {
					JSONObject paObj = appsObj.getJSONObject(j);
					paInfo = new PlatformAppInfo();
					// Every field read here is required, so one missing key in any platform object
					// discards the whole page.
					paInfo.setId(paObj.getString("id"));
					paInfo.setName(paObj.getString("name"));
					paInfo.setProductPlatform(paObj.getString("product_platform"));
					paInfo.setCategory(paObj.getString("category"));
					paInfo.setDateline(paObj.getString("dateline"));
					paInfo.setUserId(paObj.getString("user_id"));
					paInfo.setDescription(paObj.getString("description"));
					paInfo.setProductKey(paObj.getString("product_key"));
					paInfo.setRealname(paObj.getString("realname"));
					paInfo.setQq(paObj.getString("qq"));
					paInfo.setCompany(paObj.getString("company"));
					paInfo.setChannelCount(paObj.getString("channel_count"));
					paInfo.setAppKey(paObj.getString("app_key"));
					paInfo.setIsHiido(paObj.getString("is_hiido"));
					paInfo.setAvatar(paObj.getString("avatar"));
					paInfo.setProductNameId(paObj.getString("product_name_id"));
					paInfo.setProductPlatformName(paObj.getString("product_platform_name"));
					paInfo.setAppName(paObj.getString("app_name"));
					platformAppInfos.add(paInfo);
				}
				appInfo.platformAppInfo = platformAppInfos;
				appInfos.add(appInfo);
			}
			indexEntity.setCurrtPage(currtPage);
			indexEntity.setTotalPage(rootObject.getInt("totalPage"));
			indexEntity.setAppInfoList(appInfos);
		} catch (Exception e) {
			Logger.error(HimaBussiness.class, "parseAppIndexEntity exception %s", e);
		}
		return indexEntity;
	}

	/**
	 * 首页-游戏列表数据
	 */
	public static IndexAnalysisInfo parseGameIndexInfo(final String jsonData, int currtPage) {
		// Game-list counterpart of parseAppIndexInfo. Each AnalysisInfo gets base game fields,
		// lowercase pinyin initials and five analysis maps. As there, the page values and list are
		// set only after every element parses.
		IndexAnalysisInfo indexEntity = new IndexAnalysisInfo();
		try {
			JSONObject rootObject = new JSONObject(jsonData);
			JSONArray appDatas = rootObject.getJSONArray("list");

			AnalysisInfo appInfo;
			List<AnalysisInfo> appInfos = new ArrayList<>();
			for (int i = 0; i < appDatas.length(); i++) {
				JSONObject jsonObject = appDatas.getJSONObject(i);

				appInfo = new AnalysisInfo();
				appInfo.gameBaseInfo.id = jsonObject.getString("id");
				appInfo.gameBaseInfo.name = jsonObject.getString("name");
				appInfo.gameBaseInfo.productPlatform = jsonObject.getString("product_platform");
				appInfo.gameBaseInfo.gameType = jsonObject.getString("g_type");
				appInfo.gameBaseInfo.gameTypeName = jsonObject.getString("g_type_name");
				appInfo.gameBaseInfo.dateline = jsonObject.getString("dateline");
				appInfo.gameBaseInfo.userId = jsonObject.getString("user_id");
				appInfo.gameBaseInfo.description = jsonObject.getString("description");
				appInfo.gameBaseInfo.avatar = jsonObject.getString("avatar");
				appInfo.gameBaseInfo.pinyin = PinyinUtil.toPinyinInitials(appInfo.gameBaseInfo.name).toLowerCase();

				JSONObject analyzeObj = jsonObject.getJSONObject("analyze");
				appInfo.activeUsers = JsonParser.parseStringMap(analyzeObj.getJSONObject("active_users"));
				// Each map is stored twice, on its own field and under a name through
				// setAnalysisData, so a new metric needs both steps.
				appInfo.setAnalysisData("activeUsers", appInfo.activeUsers);

				appInfo.registerUsers = JsonParser.parseStringMap(analyzeObj.getJSONObject("create_roles"));
				appInfo.setAnalysisData("registerUsers", appInfo.registerUsers);

				appInfo.registerNum = JsonParser.parseStringMap(analyzeObj.getJSONObject("create_count"));
				appInfo.setAnalysisData("registerNum", appInfo.registerNum);

				appInfo.rechargeUsers = JsonParser.parseStringMap(analyzeObj.getJSONObject("recharge_users"));
				appInfo.setAnalysisData("rechargeUsers", appInfo.rechargeUsers);

				appInfo.rechargeMoney = JsonParser.parseStringMap(analyzeObj.getJSONObject("recharge_count"));
				appInfo.setAnalysisData("rechargeMoney", appInfo.rechargeMoney);

				appInfos.add(appInfo);
			}
			indexEntity.setCurrtPage(currtPage);
			indexEntity.setTotalPage(rootObject.getInt("totalPage"));
			indexEntity.setAnalysisInfoList(appInfos);
		} catch (Exception e) {
			Logger.error(HimaBussiness.class, "parseGameIndexEntity exception %s", e);
		}
		return indexEntity;
	}

	/**
	 * Reads an array of objects with name and serBase64, storing serBase64 as the entry's
	 * selectionKey. A failure keeps the entries already added.
	 */
	public static GameSerChannelInfo parseSerChannelInfo(String jsonData) {
		GameSerChannelInfo indexEntity = new GameSerChannelInfo();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			for (int i = 0; i < jsonArray.length(); i++) {
				GameSerChannelInfo.Entry entry = new GameSerChannelInfo.Entry();
				JSONObject jobj = jsonArray.getJSONObject(i);
				entry.name = jobj.getString("name");
				entry.selectionKey = jobj.getString("serBase64");
				indexEntity.entrys.add(entry);
			}
		} catch (Exception e) {
			Logger.error(HimaBussiness.class, "parseGameIndexEntity exception %s", e);
		}
		return indexEntity;
	}

	/**
	 * Like parseSerChannelInfo, but each entry also needs id, pid and child, and its selectionKey
	 * comes from channelBase64.
	 */
	public static GameSerChannelInfo parseChannelInfo(String jsonData) {
		GameSerChannelInfo indexEntity = new GameSerChannelInfo();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			for (int i = 0; i < jsonArray.length(); i++) {
				GameSerChannelInfo.Entry entry = new GameSerChannelInfo.Entry();
				JSONObject jobj = jsonArray.getJSONObject(i);
				entry.id = jobj.getString("id");
				entry.name = jobj.getString("name");
				entry.pid = jobj.getString("pid");
				entry.child = jobj.getString("child");
				entry.selectionKey = jobj.getString("channelBase64");
				indexEntity.entrys.add(entry);
			}
		} catch (Exception e) {
			Logger.error(HimaBussiness.class, "parseGameIndexEntity exception %s", e);
		}
		return indexEntity;
	}

	/**
	 * 解析全部游戏（端游、页游、手游），按拼音首字母分组
	 */
	public static IndexGameInfo parseIndexGameInfo(final String jsonData) {
		// Input is an array of game types, each with name, id and games. Within a type, games are
		// grouped into buckets by the uppercased first letter of their pinyin initials. A map
		// finds an existing bucket, while the items list keeps buckets in first-seen order until
		// sorted. Types are then stored under fixed keys chosen by type name. Any exception makes
		// the method return null.
		IndexGameInfo allGames = new IndexGameInfo();
		Map<String, TGameInfo> allGamesInfo = new HashMap<>();
		try {
			JSONArray gameDatas = new JSONArray(jsonData);
			JSONObject typeGameObj;
			TGameInfo tGameInfo;
			JSONArray tGameArray;
			Object tGameObj;
			JSONObject tGameJson;
			GameBaseInfo gameInfo;
			for (int i = 0; i < gameDatas.length(); i++) {
				typeGameObj = gameDatas.getJSONObject(i);
				// TGameInfo and GameListItemInfo are inner classes, so they are created through
				// the allGames instance.
				tGameInfo = allGames.new TGameInfo();
				List<GameListItemInfo> items = new ArrayList<>();
				List<GameBaseInfo> gameInfos = new ArrayList<>();
				// These casts throw ClassCastException if name or id is not a JSON string, for
				// example a numeric id, which ends the parse with null.
				tGameInfo.setTypeName((String) typeGameObj.get("name"));
				tGameInfo.setTyptId((String) typeGameObj.get("id"));
				tGameObj = typeGameObj.get("games");
				// Starts empty, so a games value that is neither array nor object, such as JSON
				// null, gives the type no games.
				tGameArray = new JSONArray();
				// "games" may be a single object instead of an array
				if (tGameObj instanceof JSONArray) {
					tGameArray = (JSONArray) tGameObj;
				} else if (tGameObj instanceof JSONObject) {
					tGameArray.put(tGameObj);
				}
				GameListItemInfo listItemInfo;
				Map<String, GameListItemInfo> gameListItemInfoMap = new HashMap<>();
				for (int j = 0; j < tGameArray.length(); j++) {
					tGameJson = tGameArray.getJSONObject(j);
					gameInfo = new GameBaseInfo();
					gameInfo.id = tGameJson.getString("id");
					gameInfo.name = tGameJson.getString("name");
					gameInfo.avatar = tGameJson.getString("avatar");
					gameInfo.pinyin = PinyinUtil.toPinyinInitials((String) tGameJson.get("name")).toLowerCase();
					// For example, initials "abc" put the game in bucket "A". Empty initials make
					// substring throw, which turns the whole result into null.
					String firstPinyin = gameInfo.pinyin.substring(0, 1).toUpperCase();
					listItemInfo = gameListItemInfoMap.get(firstPinyin);
					if (listItemInfo == null) {
						listItemInfo = allGames.new GameListItemInfo();
						listItemInfo.setFirstPY(firstPinyin);
						items.add(listItemInfo);
						gameListItemInfoMap.put(firstPinyin, listItemInfo);
					}
					listItemInfo.getGamesList().add(gameInfo);
				}

				// Bucket order comes from GameListItemComparator; games inside a bucket keep their
				// input order.
				Collections.sort(items, new GameListItemComparator());
				tGameInfo.setPyGamesList(items);
				// Matching is exact: a type whose name matches none of the three is parsed but not
				// stored. If two types share a name, the later one replaces the earlier.
				if (tGameInfo.getTypeName().equals("端游")) {
					allGamesInfo.put("duanyou", tGameInfo);
				} else if (tGameInfo.getTypeName().equals("页游")) {
					allGamesInfo.put("yeyou", tGameInfo);
				} else if (tGameInfo.getTypeName().equals("手游")) {
					allGamesInfo.put("shouyou", tGameInfo);
				}

				// With an empty input array this line never runs, so allGamesInfo stays as
				// IndexGameInfo constructs it.
				allGames.setAllGamesInfo(allGamesInfo);
			}
		} catch (Exception e) {
			allGames = null;
			Logger.error(HimaBussiness.class, "parseGameProductAllGameEntity exception %s", e);
		}
		return allGames;
	}

	/**
	 * 版本升级信息
	 */
	public static VersionInfo parseVersionInfo(String jsonData) {
		// Reads only the android member: href, name and code. code is parsed as an int, so a
		// missing or non-integer code leaves versionCode as constructed while url and versionName
		// stay set.
		VersionInfo versionInfo = new VersionInfo();

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject androidObj = jsonObject.getJSONObject("android");
			versionInfo.url = androidObj.getString("href");
			versionInfo.versionName = androidObj.getString("name");
			versionInfo.versionCode = Integer.parseInt(androidObj.getString("code"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionInfo;
	}
}
