/*
 * One shared instance, reconfigured on each getInstance call, polls from at most one background
 * thread at a time; the running flag, read and written under the instance lock, is what keeps a
 * second start from spawning another thread. Saved orders sit in one comma-joined string under the
 * key queryids, and each poll expects the reply's JSON to hold an array named paid listing
 * confirmed ids.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 延迟确认订单：每隔 intervalMillis 向 url 查询 order_check_queryids 中保存的订单，
 * 直到全部确认或用完 totalMillis。已确认的订单回调 onPaySuccess 并移出列表。
 */
public class PoolPayOrderConfirmHandler {
	private static PoolPayOrderConfirmHandler instance;

	private SharedPreferences sp;
	private String url;
	private long totalMillis;
	private long intervalMillis;
	/**
	 * Polls used so far; the loop stops once checksDone * intervalMillis reaches totalMillis, e.g.
	 * total 60000 and interval 5000 allow 12 polls from zero.
	 */
	private volatile int checksDone;
	private volatile PoolPayListener payListener;
	private boolean running = false;

	public static synchronized PoolPayOrderConfirmHandler getInstance(Context context, String url, long totalMillis, long intervalMillis) {
		if (instance == null) {
			instance = new PoolPayOrderConfirmHandler();
		}
		// Every call replaces the prefs, URL and limits, including for a thread already polling.
		instance.sp = context.getSharedPreferences("order_check_queryids", Context.MODE_PRIVATE);
		instance.url = url;
		instance.totalMillis = totalMillis;
		instance.intervalMillis = intervalMillis;
		return instance;
	}

	/**
	 * 已在轮询时只重置次数，新订单已写入列表，会在下一次查询中带上
	 */
	public synchronized void startOrderConfirmOp(PoolPayListener payListener, int checksDone) {
		this.payListener = payListener;
		// Sets the poll count even when a thread is running, so a new order refreshes the budget;
		// passing 4 with the example limits leaves 8 polls.
		this.checksDone = checksDone;
		if (running) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Empty body: each checkOnce call does one wait and one poll, and false ends the
				// thread.
				while (checkOnce()) {
				}
			}
		}).start();
	}

	private boolean checkOnce() {
		// Only the limit check and counter update hold the lock, so the sleep and network call
		// don't block startOrderConfirmOp.
		synchronized (this) {
			// Clearing running under the same lock startOrderConfirmOp uses means a start that
			// comes after this stop always launches a new thread.
			if (checksDone * intervalMillis >= totalMillis || TextUtils.isEmpty(sp.getString("queryids", ""))) {
				running = false;
				return false;
			}
			checksDone++;
		}
		try {
			// Sleeps before querying, so the first poll happens one interval after the start.
			Thread.sleep(intervalMillis);
			// Read after the wait so ids saved meanwhile are included.
			String queryIds = sp.getString("queryids", "");
			JSONArray paid = new JSONObject(OkHttpClientManager.getInstance().get(url + "?queryids=" + queryIds)).getJSONArray("paid");
			for (int i = 0; i < paid.length(); i++) {
				// The callback fires only when the id was still in the list, so an id the server
				// reports paid twice gets one onPaySuccess; it receives the id itself.
				if (removeQueryId(paid.getString(i)) && payListener != null) {
					payListener.onPaySuccess(paid.getString(i));
				}
			}
		} catch (Exception e) {
			// A failed request or bad reply is logged and still counts as a used poll; polling
			// goes on.
			PoolSdkLog.logError("order confirm error", e);
		}
		return true;
	}

	private synchronized boolean removeQueryId(String queryId) {
		// Rebuilds the list from the saved string, e.g. "a,b,c" without "b" is saved as "a,c";
		// commit writes before returning.
		List<String> queryIds = new ArrayList<String>(Arrays.asList(sp.getString("queryids", "").split(",")));
		boolean removed = queryIds.remove(queryId);
		sp.edit().putString("queryids", TextUtils.join(",", queryIds)).commit();
		return removed;
	}
}
