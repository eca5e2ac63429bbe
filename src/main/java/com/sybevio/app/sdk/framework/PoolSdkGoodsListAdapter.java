/*
 * Backs a goods list in which each row is a map whose "name" and "amount" entries are shown as two
 * left-aligned lines labelled "商品：" and "价格：". The list passed to the constructor is stored as
 * given, not copied, and its size is the row count.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PoolSdkGoodsListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> mListData = new ArrayList<HashMap<String, String>>();

	public PoolSdkGoodsListAdapter(Context context, ArrayList<HashMap<String, String>> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's "key" entry, or null if that map has none. getItemId just returns the
		// position.
		return mListData.get(position).get("key");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is built on every call, and convertView is not reused. A row without "name"
		// shows "商品：null".
		LinearLayout ll_item = new LinearLayout(mContext);
		ll_item.setOrientation(LinearLayout.VERTICAL);
		ll_item.setGravity(Gravity.CENTER);
		ll_item.setPadding(30, 0, 0, 0);

		TextView productName = new TextView(mContext);
		TextView productAmount = new TextView(mContext);

		productName.setGravity(Gravity.LEFT);
		productAmount.setGravity(Gravity.LEFT);

		HashMap<String, String> itemValue = mListData.get(position);
		productName.setText("商品：" + itemValue.get("name"));

		productAmount.setText("价格：" + itemValue.get("amount"));
		ll_item.addView(productName);
		ll_item.addView(productAmount);
		return ll_item;
	}

}
