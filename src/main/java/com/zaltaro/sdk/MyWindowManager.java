/*
 * Owns one floating icon window attached to an activity's WindowManager. It is kept in static
 * fields so FloatImageView can move it through updataFloatLocation. createFloat adds the icon
 * once, and removeFloat detaches it so that a new one can be created later.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class MyWindowManager {

	private static FloatImageView iv_float;
	private static WindowManager wManager;
	private static WindowManager.LayoutParams floatParams;
	private static int screenWidth;
	private static int screenHeight;

	public MyWindowManager() {
	}

	/**
	 * 创建FloatImageView
	 * 
	 * @param context
	 */
	public static void createFloat (Context context) {
		// Does nothing when an icon already exists, or when the context is null or a finishing
		// activity. The context must be an Activity, because it is cast.
		if (iv_float != null || context == null || ((Activity) context).isFinishing ()) {
			return;
		}
		iv_float = new FloatImageView (context);
		iv_float.setImageResource (ResourceUtils.getDrawableId (context, "public_sdk_float_icon"));
		screenWidth = context.getResources ().getDisplayMetrics ().widthPixels;
		screenHeight = context.getResources ().getDisplayMetrics ().heightPixels;
       
		// 获取WindowManager
		wManager = ((Activity) context).getWindowManager ();
		floatParams = new WindowManager.LayoutParams ();

		// 设置像素格式
		floatParams.format = PixelFormat.RGBA_8888;

		// 设置Window flag
		floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        floatParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 设置弹出框的高宽
		floatParams.width = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		floatParams.height = ResourceUtils.getDimensionPixelSize(context, "float_view_size");

		// 设置float显示位置
		floatParams.x = (int) (-floatParams.width * 0.45);
		floatParams.y = screenHeight / 2;
		
		wManager.addView (iv_float, floatParams);
	}

	/**
	 * 移除FloatImageView
	 */
	public static void removeFloat () {
		if (iv_float != null && wManager != null) {
			wManager.removeViewImmediate (iv_float);
			iv_float = null;
			wManager = null;
		}
	}

	/**
	 * 更新iv_float位置
	 * 
	 * @param dx
	 * @param dy
	 */
	public static void updataFloatLocation (float dx, float dy) {
        // dx and dy are absolute window coordinates, not offsets, and createFloat must already
        // have set floatParams and wManager.
        floatParams.x = (int) (dx);
        floatParams.y = (int) (dy);
		wManager.updateViewLayout (iv_float, floatParams);
	}

	public static FloatImageView getIv_float () {
		return iv_float;
	}
}
