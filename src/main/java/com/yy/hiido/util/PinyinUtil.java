/*
 * Builds a pinyin initials string: each Chinese character becomes the first letter of its first
 * listed reading.
 */
package com.yy.hiido.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 
 * 描述：把汉字转换成拼音首字母简拼  
 *
 */
public class PinyinUtil {

	public static String toPinyinInitials(String chinese) {
		String pinyinName = "";
		char[] nameChar = {};
		if(chinese != null && !"".equals(chinese)) {
			nameChar = chinese.toCharArray();
		}
		else {
			return pinyinName;
		}

		for (int i = 0; i < nameChar.length; i++) {
			char ch = nameChar[i];
			String[] result = PinyinHelper.toHanyuPinyinStringArray(ch);
			// pinyin4j returns null for non-Chinese characters, which pass through unchanged; null
			// or empty input gives "".
			if (result != null) {
				pinyinName += result[0].charAt(0);
			} else {
				pinyinName += ch;
			}
		}

		return pinyinName;
	}
}
