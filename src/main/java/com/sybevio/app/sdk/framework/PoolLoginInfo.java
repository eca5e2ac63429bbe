/*
 * Carries the result of a login as plain string fields that are filled through setters and read
 * back through getters; it holds no logic and does no checks of its own.
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录信息
 */
public class PoolLoginInfo {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until its
	 * setter runs; the setters store whatever they are given, including null.
	 */
	private String result = "";
	private String gameSimpleName = "";
	private String sdkSimpleName = "";
	private String sdkVersionCode = "";
	private String userType = "";
	private String openID = "";
	private String userName = "";
	private String token = "";
	private String timestamp = "";
	private String other = "";
	private String msg = "";
	private String serverSign = "";
	private String custom = "";

	public void setResult(String result) {
		this.result = result;
	}

	public void setGameSimpleName(String gameSimpleName) {
		this.gameSimpleName = gameSimpleName;
	}

	public void setSdkSimpleName(String sdkSimpleName) {
		this.sdkSimpleName = sdkSimpleName;
	}

	public void setSdkVersionCode(String sdkVersionCode) {
		this.sdkVersionCode = sdkVersionCode;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * The setter is spelled setOpenId while the matching getter is getOpenID, so callers must use
	 * each spelling exactly as written.
	 */
	public void setOpenId(String openID) {
		this.openID = openID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setServerSign(String serverSign) {
		this.serverSign = serverSign;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getCustom() {
		return this.custom;
	}

	public String getGameSimpleName() {
		return gameSimpleName;
	}

	public String getMsg() {
		return this.msg;
	}

	public String getOpenID() {
		return openID;
	}

	public String getOther() {
		return other;
	}

	public String getResult() {
		return result;
	}

	public String getSdkSimpleName() {
		return sdkSimpleName;
	}

	public String getSdkVersionCode() {
		return sdkVersionCode;
	}

	public String getServerSign() {
		return serverSign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Returns the value stored by setUserName, though this getter is spelled getUsername.
	 */
	public String getUsername() {
		return userName;
	}
}
