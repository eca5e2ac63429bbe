/*
 * Reads the APK file's zip comment as the channel market string and trims it; a missing comment or
 * any failure to open the file gives an empty string.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 渠道包的 market 字符串写在 APK 的 zip 注释里
 */
public class PackerNg {

	public static String getMarket(Context context) {
		try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
			String comment = apk.getComment();
			return comment == null ? "" : comment.trim();
		} catch (Exception e) {
			return "";
		}
	}
}
