/*
 * Holds the details of one purchase for order creation: amount defaults to "1" and every other
 * field to an empty string. The JSON constructor parses through PoolUtils into a Bundle and copies
 * keys written in lowercase. getTimestamp stamps and stores the current time in milliseconds, and
 * getTSign hashes that stored value with a fixed suffix, so the two must be called in that order
 * for one request. getOrderID makes a new id on each call from server id, role id and the current
 * time.
 */
package com.sybevio.app.sdk.framework;

import android.os.Bundle;

/**
 * 支付信息
 */
public class PoolPayInfo {
	private String amount = "1";
	private String productID = "";
	private String productName = "";
	private String productDesc = "";
	private String roleID = "";
	private String roleName = "";
	private String roleLevel = "";
	private String serverID = "";
	private String serverName = "";
	private String exchange = "";
	private String custom = "";
	private String otherInfo = "";
	private String timestamp = "";

	public PoolPayInfo() {

	}

	/**
	 * Keys are looked up in lowercase, such as "productid"; Bundle.getString gives null for an
	 * absent key, which replaces the field's default. The otherInfo and timestamp fields are not
	 * read and keep their defaults.
	 */
	public PoolPayInfo(String jsonString) {
		Bundle b = PoolUtils.parseJsonString2Bundle(jsonString);
		this.amount = b.getString("amount");
		this.productID = b.getString("productid");
		this.productName = b.getString("productname");
		this.productDesc = b.getString("productdesc");
		this.roleID = b.getString("roleid");
		this.roleName = b.getString("rolename");
		this.roleLevel = b.getString("rolelevel");
		this.serverID = b.getString("serverid");
		this.serverName = b.getString("servername");
		this.exchange = b.getString("exchange");
		this.custom = b.getString("custom");
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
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

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * Each call overwrites the stored timestamp with the current time in milliseconds as a decimal
	 * string, so repeated calls give different values.
	 */
	public String getTimestamp() {
		this.timestamp = String.format("%s", System.currentTimeMillis());
		return timestamp;
	}

	/**
	 * Joins the stored timestamp with a fixed suffix and returns the MD5 hex of the result from
	 * PoolUtils. If called before getTimestamp, it signs the field's initial value.
	 */
	public String getTSign() {
		String nTime = String.format("%s%s", timestamp, "TSIGN_SALT_PLACEHOLDER");
		return PoolUtils.getMD5Hex(nTime);
	}

	public String getAmount() {
		return amount;
	}

	public String getCustom() {
		return custom;
	}

	public String getExchange() {
		return exchange;
	}

	/**
	 * For example, serverID "s1" and roleID "r9" give "s1_r9_" followed by the current
	 * milliseconds, so each call returns a different id.
	 */
	public String getOrderID() {
		return String.format("%s_%s_%s", this.serverID, this.roleID, System.currentTimeMillis());
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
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

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * Lists eleven fields, one per line; otherInfo and timestamp are left out.
	 */
	public String verboseInfo() {
		return "amount = " + amount + "\n" + "productID = " + productID + "\n" + "productName = " + productName + "\n" + "productDesc = " + productDesc + "\n"
				+ "roleID = " + roleID + "\n" + "roleName = " + roleName + "\n" + "roleLevel = " + roleLevel + "\n" + "serverID = " + serverID + "\n"
				+ "serverName = " + serverName + "\n" + "exchange = " + exchange + "\n" + "custom = " + custom;
	}
}
