/*
 * Holds the notice list; each NoticeInfo carries title, content, time and message type.
 */
package com.yy.hiido.entity;

import java.util.List;

/**
 * 系统公告列表
 */
public class NoticeEntity {

	/**
	 * Null until set.
	 */
	private List<NoticeInfo> noticeInfos;

	public List<NoticeInfo> getNoticeInfos() {
		return noticeInfos;
	}

	public void setNoticeInfos(List<NoticeInfo> noticeInfos) {
		this.noticeInfos = noticeInfos;
	}

	/**
	 * Only msgType has a setter; the other fields are only read here.
	 */
	public static class NoticeInfo {
		private String title;
		private String content;
		private String dateline;
		private String msgType;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getDateline() {
			return dateline;
		}

		public String getMsgType() {
			return msgType;
		}

		public void setMsgType(String msgType) {
			this.msgType = msgType;
		}
	}
}
