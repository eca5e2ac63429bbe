/*
 * Mutable holder for channel login parameters: app ID, key, secret, game ID, merchant ID and an
 * extra field. Every field starts as an empty string, and the setters store the given value
 * unchanged, including null.
 */
package com.sybevio.app.sdk.framework;

/**渠道登录参数
*/
public  class PoolChannelParams {
	private String appId="";
	private String appKey="";
	private String gameId="";
	private String merchantId="";
	private String appSecret="";
	private String appExt="";
	
	public void setAppId(String appid){
		this.appId = appid;
	}
	public void setAppKey(String appkey){
		this.appKey = appkey;
	}
	public void setGameId(String gameid){
		this.gameId = gameid;
	}
	public void setMerchantId(String merchantid){
		this.merchantId = merchantid;
	}
	public void setAppSecret(String appsecret){
		this.appSecret = appsecret;
	}
	public void setAppExt(String appext){
		this.appExt = appext;
	}
	
	public String getAppExt(){
		
		return this.appExt;
	}
	public String getAppId(){
		return this.appId;
	}
	public String getAppKey(){
		return this.appKey;
	}
	public String getAppSecret(){
		return this.appSecret;
	}
	public String getGameId(){
		return this.gameId;
	}
	public String getMerchantId(){
		return this.merchantId;
	}
}
