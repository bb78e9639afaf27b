/*
 * Collects static helpers for reading a stream into a UTF-8 string, null and blank checks,
 * width-aware truncation, Activity screen metrics, and number and percentage formatting.
 * truncateText measures with getDisplayLength when hasDot is set. getPercentChange is the shared
 * percentage routine the entity classes call.
 */
package com.yy.hiido.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
	
	/**将请求结果由字节流转换成字符串返回*/
	 public static String readStream(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c = -1;
		byte[] buffer = new byte[1024];
		// Reads in 1024-byte chunks until read returns -1, then closes the caller's stream, so
		// that stream cannot be read again afterwards.
		while ((c = input.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		input.close();

		// Decoded once at the end, so a character split between two reads stays whole.
		return out.toString("UTF-8");
	}
	 
	 public static boolean isEmpty(String str){
		 return (str==null||str.length()==0)?true:false;
	 }
	 
	 public static boolean isBlank(String str){
		 if(str!=null){
			 str = str.trim();
		 }
		 return (str==null||"".equals(str))?true:false;
	 }
	 
	 
	 /** 取字符串的展示宽度 */
	 public static int getDisplayLength(String text) {
			int length = 0;
			for (int i = 0; i < text.length(); i++) {
				int ascii = Character.codePointAt(text, i);
				// Code points 0 to 255 count as width 1 and all others as 2, so "ab中" measures 4.
				if (ascii >= 0 && ascii <= 255)
					length++;
				else
					length += 2;

			}
			return length;

		}
	 
		/** 截断文本，需要区分字母和汉字 */
		public static String truncateText(String source, int length, boolean hasDot, String suffix) {
			if (source == null || source.length() == 0)
				return source;

			char[] target = source.toCharArray();

			StringBuilder sb = new StringBuilder();

			int count = 0;
			boolean isTruncated = false;
			for (char c : target) {

				// With hasDot the limit is display width, otherwise plain char count. For "ab中文"
				// with length 4 and hasDot set, the widths run 1, 2 and 4, and 文 would reach 6.
				// The result is "ab中" plus the suffix, which is not counted against the limit.
				int current = hasDot ? getDisplayLength(sb.toString()) : sb
						.toString().length();
				int step = hasDot ? getDisplayLength(String.valueOf(c)) : String
						.valueOf(c).length();
				if (current + step > length) {
					isTruncated = true;
					break;
				}

				count++;
				sb.append(source.charAt(count - 1));

			}

			if (isTruncated && suffix != null)
				sb.append(suffix);

			return sb.toString();

		}

		/** 获得当前屏幕大小 */
		public static Map<String, Object> getScreenMetrics(Context context) {
			DisplayMetrics dm = new DisplayMetrics();
			// The context must be an Activity, or this cast throws ClassCastException.
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("width", dm.widthPixels);
			map.put("height", dm.heightPixels);
			map.put("density", dm.density);
			map.put("densityDpi", dm.densityDpi);
			return map;
		}
		
		/**格式化数字*/
		public static String formatCount(Object value){
			String result = "";
			// Only Long values get grouping separators, so 1234567L becomes "1,234,567" in a
			// comma-grouping locale, and an Integer passes through String.valueOf ungrouped.
			if(value instanceof Long){
				DecimalFormat df=new DecimalFormat("###,###,###");  
		        result=df.format(((Long)value).longValue());  		
			}else{
				result = String.valueOf(value);
			}
			return result;
			
		}
		/**计算同比*/
		public static String getPercentChange(int change,  int base) {
			String percentVal = "无对比"; 
			// A zero base returns the no-comparison text, and a zero change gives "0.0%" with no
			// sign.
			if(base!=0){
				 // For example, (50, 200) gives 0.2500, then 25.00, then "+25.0%", and
				 // (-1, 3) gives "-33.33%".
				 BigDecimal TempVal = (new BigDecimal(change)).divide(new BigDecimal(base), 4, BigDecimal.ROUND_HALF_UP);
				 TempVal = (TempVal.multiply(new BigDecimal(100))).setScale(2, BigDecimal.ROUND_HALF_UP);
				double percent = TempVal.doubleValue();
				percentVal = percent + "%";
				if(change > 0){
					percentVal = "+" + percentVal;
				}
			}
			return percentVal;
		}

}
