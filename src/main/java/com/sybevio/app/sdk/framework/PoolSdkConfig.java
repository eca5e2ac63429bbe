/*
 * Loads SDK settings from the poolsdk.xml asset into two static maps, decoding each stored value
 * with PoolEncryptionTools.getDecString. Both maps take the same file values. Afterwards only
 * configMap has channelparameter1 and channelparameter2 overridden, first by a "^"-separated
 * market string from PackerNg.getMarket and then by c1 and c2 saved in SharedPreferences. The
 * getters return "" for keys that are absent. updateConfigC1C2 and saveC1C2Sp read
 * PoolSdkHelper.context, which must be set before they run.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PoolSdkConfig {

	private static HashMap<String, String> configMap = new HashMap<String, String>();// 游戏配置表
	private static HashMap<String,String> cpConfigMap=new HashMap<String,String>();//sdk父配置表

	/**
	 * Synchronized, and returns at once when configMap already holds any entry, so the asset is
	 * not parsed again after a load has stored something.
	 */
	public synchronized static void readPoolSdkConfigData(Context context) {
		if (isLoadedConfig()) {
			return;
		}
		try {
			InputStream is = context.getResources().getAssets().open("poolsdk.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");

			int evtType = xpp.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {

				switch (evtType) {
				case XmlPullParser.START_TAG:
					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						String value = xpp.getAttributeValue(i);

						// Attribute names are flattened across all tags, and the first tag to
						// carry a name keeps it; a later attribute with the same name is ignored.
						if (!configMap.containsKey(xpp.getAttributeName(i))) {
							configMap.put(xpp.getAttributeName(i), PoolEncryptionTools.getDecString(value));
						}
						
						if (!cpConfigMap.containsKey(xpp.getAttributeName(i))) {
							cpConfigMap.put(xpp.getAttributeName(i), PoolEncryptionTools.getDecString(value));
						}
					}
					break;
				default:
					break;
				}
				evtType = xpp.next();
			}
			is.close();
			// 平台
			String market = PackerNg.getMarket(context);
			System.out.print("market:" + market);
			if (!TextUtils.isEmpty(market) && market.contains("^")) {
				// The limit -1 keeps empty trailing parts, so "abc^" gives ["abc", ""]. The
				// contains check guarantees at least two parts, so channels[1] exists.
				String[] channels = market.split("\\^", -1);
				// 用平台的这两个值，去覆盖配置文件里面的值
				configMap.put("channelparameter1", channels[0]);
				configMap.put("channelparameter2", channels[1]);
			}
			
			// Runs after the market values, so a non-empty saved c1 or c2 wins. cpConfigMap keeps
			// the file values.
			updateConfigC1C2();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		PoolSdkLog.logError("========");
		PoolSdkLog.logError(configMap.toString());

	}

	/**
	 * Returns "" for an absent key, so callers cannot tell an absent key from an empty value.
	 */
	public static String getConfigByKey(String key) {

		if (configMap.containsKey(key)) {
			return configMap.get(key);
		}
		return "";
	}
	
	public static String getCpConfigByKey(String key){
		if (cpConfigMap.containsKey(key)) {
			return cpConfigMap.get(key);
		}
		return "";
	}

	/**
	 * 用SharedPreferences中保存的c1、c2覆盖配置表中的值
	 */
	public static void updateConfigC1C2() {
		
		SharedPreferences pref = PoolSdkHelper.context.getSharedPreferences("pool_gk_config", Context.MODE_PRIVATE);
		final String c1Value = pref.getString("c1", "");
		final String c2Value = pref.getString("c2", "");

		if (!TextUtils.isEmpty(c1Value)) {
			configMap.put("channelparameter1", c1Value);
		}

		if (!TextUtils.isEmpty(c2Value)) {
			configMap.put("channelparameter2", c2Value);
		}

		
	}
	
	
	/**
	 * 将游戏传入的c1、c2保存到SharedPreferences
	 * @param c1Value 渠道参数1
	 * @param c2Value 渠道参数2
	 */
	public static void saveC1C2Sp(String c1Value,String c2Value){
		// Only writes the preferences; configMap changes once updateConfigC1C2 runs.
		SharedPreferences pref = PoolSdkHelper.context.getSharedPreferences("pool_gk_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("c1", c1Value);
		editor.putString("c2", c2Value);
		editor.commit();
	}
	
	public static boolean isLoadedConfig() {
		return !configMap.isEmpty();
	}
}
