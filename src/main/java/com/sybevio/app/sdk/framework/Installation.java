/*
 * Produces a per-install identifier and keeps up to three copies of it: a SharedPreferences entry
 * and two files under hidden directories on external storage. reportDeviceId builds a fresh
 * candidate with getCustomDeviceId, prefers any stored copy over it, and writes the chosen value
 * into whichever stores are empty, so later calls return the same ID. The method is synchronized
 * on the class, so concurrent first calls cannot each store a different ID.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 为每一个安装记录一个唯一的ID，保存在SharedPreferences及SD卡上的两个文件中
 */
public class Installation {

	private static final String INSTALLATIONSp = "INSTALLATION";
	private static final String INSTALL_DIR_2 = ".youai_public_sdk";
	private static final String INSTALL_DIR = ".sys_public_config";
	private static final String INSTALLATION = INSTALL_DIR+"/"+INSTALLATIONSp;
	private static final String INSTALLATION2 = INSTALL_DIR_2+"/"+INSTALLATIONSp+".ini";

	/**
	 * @return uid
	 */
	public synchronized static String reportDeviceId(Context context) {
		FileUtils fileUtils = new FileUtils();
		SharedPreferences installSp = context.getSharedPreferences(INSTALLATIONSp, Context.MODE_PRIVATE);

		String currentInstallId = getCustomDeviceId(context);
		// The part before * is the hash of the IMEI or build info. It is used to compare stored
		// IDs against this device.
		String currentInstallIdMd5 = currentInstallId.substring(0, currentInstallId.indexOf("*"));
		
		String install_info = "install_info";

		String cacheInstallId = installSp.getString(install_info, "");
		String oldINSTALLATION = readInstallationFile(INSTALLATION);
		String oldINSTALLATION2 = readInstallationFile(INSTALLATION2);

		// When all three stores are non-empty, the preference copy is returned on both branches.
		if(!TextUtils.isEmpty(cacheInstallId)&&!TextUtils.isEmpty(oldINSTALLATION)&&!TextUtils.isEmpty(oldINSTALLATION2)){
			if(oldINSTALLATION!=null&&oldINSTALLATION.equals(cacheInstallId)&& oldINSTALLATION.equals(oldINSTALLATION2)){
				return cacheInstallId;
			}
			else return cacheInstallId;
		}
		
		
		// The stores are checked in this order: preferences, first file, second file. A copy whose
		// prefix differs from this device's hash is returned as it is. Otherwise the copy becomes
		// the candidate, so the next check and any writes use the stored value.
		if(!TextUtils.isEmpty(cacheInstallId)&&cacheInstallId.length()>10){
			String cacheInstallIdMd5 = cacheInstallId.substring(0, Math.min(cacheInstallId.length(), currentInstallId.indexOf("*")));
			if(!currentInstallIdMd5.equals(cacheInstallIdMd5)) {
				return cacheInstallId;
			}
			else{
				currentInstallId = cacheInstallId;
			}
		}
		if(!TextUtils.isEmpty(oldINSTALLATION)&&oldINSTALLATION.length()>10) {
			String oldINSTALLATIONMD5 = oldINSTALLATION.substring(0, Math.min(oldINSTALLATION.length(), currentInstallId.indexOf("*")));
			if(!currentInstallIdMd5.equals(oldINSTALLATIONMD5)){
				return oldINSTALLATION;
			}
			else {
				currentInstallId = oldINSTALLATION;
			}
		}
		if(!TextUtils.isEmpty(oldINSTALLATION2)){
			String oldINSTALLATION2MD5 = oldINSTALLATION2.substring(0, Math.min(oldINSTALLATION2.length(), currentInstallId.indexOf("*")));
			if(!currentInstallIdMd5.equals(oldINSTALLATION2MD5)){
				return oldINSTALLATION2;
			}
			else{
				currentInstallId = oldINSTALLATION2;
			}
		}
		// Only empty stores are filled; a store that already holds a different value keeps it.
		if(TextUtils.isEmpty(cacheInstallId)){
			SharedPreferences.Editor editor = installSp.edit();
			editor.putString(install_info, currentInstallId);
			editor.commit();
		}
		
		if(TextUtils.isEmpty(oldINSTALLATION)){
			// The directory must exist because write2SDFromString does not create parents.
			if(!fileUtils.isFileExist(INSTALL_DIR)){
				fileUtils.creatSDDir(INSTALL_DIR);
			}
			writeInstallationFile(context, INSTALLATION, currentInstallId);
		}
		
		if(TextUtils.isEmpty(oldINSTALLATION2)){
			if(!fileUtils.isFileExist(INSTALL_DIR_2)){
				fileUtils.creatSDDir(INSTALL_DIR_2);
			}
			writeInstallationFile(context, INSTALLATION2, currentInstallId);
		}
		return currentInstallId;
	}
	

	/**
	 * 生成自定义的设备ID：优先使用imei，读不出来则使用设备指纹，
	 * 取MD5后拼接 * 、5位随机字母和时间戳
	 *
	 * @return
	 */
	private static String getCustomDeviceId(Context mContext) {
		
		String deviceId = PoolUtils.getIMEI(mContext);
		if (null == deviceId || TextUtils.isEmpty(deviceId)) {
			deviceId = PoolReport.getBuildInfo();
		}
		
		// If neither the IMEI nor the build info gives a value, the hash of an empty input is
		// used, so such devices share one prefix.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}

		deviceId =PoolUtils.getMD5Hex(deviceId);
		long now_time = System.currentTimeMillis();

		String s = "abcdefghijklmnopqrstuvwxyz";
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < 5; i++) {
			int index = (int) (Math.random() * s.length());
			sb.append(s.charAt(index));
		}

		String splite = "*";

		// Example: hash h, letters qwxza and time 12345 give h*qwxza12345. Only the part before *
		// stays the same between calls on one device.
		return deviceId+splite+sb.toString()+now_time;
	}

	private static void writeInstallationFile(Context context, String fullPath, String info) {
		FileUtils fWriter = new FileUtils();
		fWriter.write2SDFromString(fullPath, info);
	}

	private static String readInstallationFile(String fullPath) {
		FileUtils fReader = new FileUtils();
		return fReader.readSDFile(fullPath);
	}
	
}
