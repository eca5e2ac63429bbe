/*
 * Parses an ampersand-separated key=value query string into Intent string extras.
 */
package com.zaltaro.sdk;

import android.content.Intent;

public class DisposeReponseResult {

	public static Intent disposeReponseResult(String str) {
		// A single pair with no ampersand yields null rather than an Intent.
		if (!str.contains("&")) {
			return null;
		}
		Intent intent = new Intent();
		String[] p = str.split("&");
		for (int j = 0; j < p.length; j++) {
			String[] s = p[j].split("=");
			if (s.length < 2) continue;
			intent.putExtra(s[0], s[1]);
		}
		return intent;
	}
}
