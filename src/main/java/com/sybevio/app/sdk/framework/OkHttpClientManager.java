/*
 * Gives every caller one shared OkHttp client for blocking GET and form POST requests that return
 * the response body as text. Both public methods build a request and pass it to execute, which
 * rejects non-2xx replies with an IOException naming the code and URL.
 */
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {
	private static OkHttpClientManager instance;
	/**
	 * Connect and read limits of 10 seconds each, so a stalled server turns into an IOException
	 * instead of an endless wait.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

	/**
	 * Synchronized so two threads calling first at once cannot create two instances.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (instance == null) {
			instance = new OkHttpClientManager();
		}
		return instance;
	}

	public String get(String url) throws IOException {
		return execute(new Request.Builder().url(url).build());
	}

	/**
	 * 以表单方式提交 params
	 */
	public String reportPost(String url, Map<String, String> params) throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		// Each map entry becomes one URL-encoded form field, in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.add(entry.getKey(), entry.getValue());
		}
		return execute(new Request.Builder().url(url).post(form.build()).build());
	}

	private String execute(Request request) throws IOException {
		// try-with-resources closes the response, releasing the connection even when the status
		// check throws.
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + request.url());
			}
			// string() reads the whole body into memory.
			return response.body().string();
		}
	}
}
