/*
 * Holds one game role's details for upload, tagged by a call type: "1" enter game, "2" create
 * role, "3" role upgrade. An instance is filled either one field at a time through the setters
 * after the no-argument constructor, or in one step from a JSON string. That string is turned into
 * a Bundle whose lowercase keys map onto the fields. Getters read the fields back, and verboseInfo
 * renders all of them as newline-separated text.
 */
package com.sybevio.app.sdk.framework;

import android.os.Bundle;

/**
 * 角色信息类
 * 
 */
public class PoolRoleInfo {

	// 上传类型
	public static final String Type_EnterGame = "1"; // 进入游戏
	public static final String Type_CreateRole = "2"; // 创建角色
	public static final String Type_RoleUpgrade = "3"; // 角色升级

	/**
	 * Neither setCallType nor the JSON constructor checks the value against the Type_ constants,
	 * so any string is kept as given.
	 */
	private String callType; // 上传类型，取值见 Type_ 常量
	private String roleID; // 角色Id
	private String roleName; // 角色名称
	private String roleLevel; // 角色等级
	private String roleSex; // 角色性别
	private String serverID; // 区服ID
	private String serverName; // 区服名称
	private long roleCTime; // 角色创建时间
	private String partyName; // 工会名称
	private String roleType; // 角色状态
	private long roleChangeTime; // 角色变化时间
	private String vipLevel; // 角色VIP
	private String diamond; // 当前钻石(元宝数量)
	private String moneyType; // 货币类型
	private String custom; // 自定义参数

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setRoleChangeTime(long roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	/**
	 * Copies fields out of the Bundle built by PoolUtils.parseJsonString2Bundle, using lowercase
	 * keys such as "roleid" and "servername". Bundle.getString gives null for a key that is
	 * missing.
	 */
	public PoolRoleInfo(String jsonString) {
		Bundle bundle = PoolUtils.parseJsonString2Bundle(jsonString);
		callType = bundle.getString("calltype");
		roleID = bundle.getString("roleid");
		roleName = bundle.getString("rolename");
		roleLevel = bundle.getString("rolelevel");
		roleSex = bundle.getString("rolesex");
		serverID = bundle.getString("serverid");
		serverName = bundle.getString("servername");
		// Bundle.getLong returns 0 when the key is missing or its stored value is not a long, so
		// both time fields fall back to 0 rather than null.
		roleCTime = bundle.getLong("rolectime");
		partyName = bundle.getString("partyname");
		roleType = bundle.getString("roletype");
		roleChangeTime = bundle.getLong("rolechangetime");
		vipLevel = bundle.getString("viplevel");
		diamond = bundle.getString("diamond");
		moneyType = bundle.getString("moneytype");
		custom = bundle.getString("custom");
	}

	/**
	 * Leaves every String field null and both time fields 0 until the setters run.
	 */
	public PoolRoleInfo() {

	}

	public String getCallType() {
		return callType;
	}

	public String getCustom() {
		return custom;
	}

	public String getDiamond() {
		return diamond;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getPartyName() {
		return partyName;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public long getRoleChangeTime() {
		return roleChangeTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleSex() {
		return roleSex;
	}

	public String getRoleType() {
		return roleType;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	/**
	 * Builds one "name = value" line per field in declaration order. An unset String field prints
	 * as "null", e.g. "roleName = null".
	 */
	public String verboseInfo() {
		return "callType = " + callType + "\n" + "roleId = " + roleID + "\n" + "roleName = " + roleName + "\n" + "roleLevel = " + roleLevel + "\n" + "roleSex = " + roleSex + "\n" +

		"serverID = " + serverID + "\n" + "serverName = " + serverName + "\n" + "roleCTime = " + roleCTime + "\n" + "partyName = " + partyName + "\n" + "roleType = " + roleType +

		"\n" + "roleChangeTime =" + roleChangeTime + "\n" + "vipLevel = " + vipLevel + "\n" + "diamond = " + diamond + "\n" + "moneyType = " + moneyType + "\n" + "custom = " + custom;
	}

}
