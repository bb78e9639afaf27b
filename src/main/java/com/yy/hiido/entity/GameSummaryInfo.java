/*
 * Game overview holding five summary entries, one per metric. getSummaryEntry picks an entry by
 * type id.
 */
package com.yy.hiido.entity;

/**
 * 游戏概览.
 * 
 */
public class GameSummaryInfo extends BaseSummaryInfo {
	
	public SummaryEntry activeUsers = new SummaryEntry();//活跃用户
	public SummaryEntry createRoles = new SummaryEntry();//新增角色
	public SummaryEntry createCount = new SummaryEntry();//建色比
	public SummaryEntry rechargeCount = new SummaryEntry();//充值金额
	public SummaryEntry rechargeUsers = new SummaryEntry();//付费人数
	
	@Override
	public SummaryEntry getSummaryEntry(int mTypeId){
		SummaryEntry summary = null;
		// The type constants come from BaseSummaryInfo; an id matching no case leaves summary
		// null, so callers must handle null.
		switch (mTypeId) {
		case TYPE_ACTIVE:
			summary =  activeUsers;
			break;
		case TYPE_CREATE_ROLES:
			summary =  createRoles;
			break;
		case TYPE_CREATE_COUNT:
			summary =  createCount;
			break;
		case TYPE_RECHARGE_COUNT:
			summary =  rechargeCount;
			break;
		case TYPE_RECHARGE_USERS:
			summary =  rechargeUsers;
			break;
		}	
		
		return summary;
	}
}
