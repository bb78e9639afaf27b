/*
 * Sends a form-encoded POST and turns the JSON reply into a ReportParams. execute builds the body
 * from the map, opens the path on the given host, or on the host system property when set, writes
 * the body, and reads type, name and value. A non-empty value is decrypted with CryptoUtils. Any
 * failure in the network, JSON or decryption is logged and returned as type 0 with a fixed error
 * name and a null value, not thrown.
 */
package com.yy.hiido.util;

import com.yy.hiido.bussiness.ReportParams;
import com.yy.hiido.parser.CryptoUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单POST请求后台，返回 {"type","name","value"}；value非空时是加密的，在这里解密。
 * 系统属性 hiido.host (host:port) 设置时，用它代替传入的host。
 */
public class HiidoHttpClient {

	private static final int TIMEOUT = 15000;

	public ReportParams execute(String host, String path, Map<String, String> form) {
		ReportParams result = new ReportParams();
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8 and joined with &. A null value throws and
			// ends in the error result.
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			URL url = new URL("http://" + System.getProperty("hiido.host", host) + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			JSONObject json = new JSONObject(CommonUtil.readStream(conn.getInputStream()));
			String value = json.optString("value");
			// type is required, so a reply without it goes to the error branch. name and value
			// default to an empty string.
			result.setType(json.getInt("type"));
			result.setName(json.optString("name"));
			result.setValue(CommonUtil.isEmpty(value) ? value : CryptoUtils.decrypt(value));
		} catch (Exception e) {
			Logger.error(HiidoHttpClient.class, "request %s failed: %s", path, e);
			result.setType(0);
			result.setName("网络异常");
			result.setValue(null);
		} finally {
			if (conn != null) {
				// The connection is released whether the request worked or failed.
				conn.disconnect();
			}
		}
		return result;
	}
}
