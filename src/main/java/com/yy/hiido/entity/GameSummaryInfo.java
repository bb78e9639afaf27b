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
		switch (mTypeId) {
		case 100:
			summary =  activeUsers;
			break;
		case 5:
			summary =  createRoles;
			break;
		case 6:
			summary =  createCount;
			break;
		case 7:
			summary =  rechargeCount;
			break;
		case 8:
			summary =  rechargeUsers;
			break;
		}	
		
		return summary;
	}
}
