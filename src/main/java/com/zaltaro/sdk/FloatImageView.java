/*
 * Makes a draggable floating icon whose touch handling turns finger movement into window
 * coordinates for MyWindowManager. Tapping opens the user center. After a drag or a tap the icon
 * snaps to the left edge, and five seconds later it slides partly off screen. The touch-down point
 * and the last raw position are kept in fields, so ACTION_UP can tell a tap with no movement from
 * a drag. The isKeepSide flag is shared with the delayed runnable, so a drag that starts within
 * those five seconds cancels the hide.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 自定义的可移动的ImageView
 *
 */
public class FloatImageView extends ImageView {

	private float firstDownX, firstDownY;//记录按下的位置X,Y
	private float downX;//当前位置X
	private float downY;//当前位置Y
	private float startX;//触摸点相对于图片的X值
	private float startY;//触摸点相对于图片的Y值
	private float floatY;
	private int screenHeight;
	private int floatSize;//float悬浮icon大小
	/**
	 * This is 45% of float_view_size and is used as a negative x offset, so about 55% of the icon
	 * stays visible when hidden; a 100 px icon moves to x = -45.
	 */
	private int floatDiffSize;//float隐藏后剩下的大小
	private float statubarHeight;//状态栏高度(可移动区域边界)
	
	private boolean isKeepSide;//true表示靠边状态， false表示非靠边状态
	private Handler mHandler;

	public FloatImageView(Context context) {
		super(context);
		statubarHeight = getStatuBarHeight();
		floatSize = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		floatDiffSize = (int) (ResourceUtils.getDimensionPixelSize(context, "float_view_size") * 0.45);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		mHandler = new Handler();
	}
	

	/**
	 * 获取状态栏高度
	 */
	private float getStatuBarHeight() {
		float height = 0;
		// Reads the internal status_bar_height dimension by reflection. Any failure leaves the
		// height at 0, which turns the top clamp in onTouchEvent into a no-op.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(obj);
			height = getResources().getDimensionPixelSize(x) + 0.5f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * 处理FloatImageView的触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				firstDownX = event.getRawX();// 获取手指在屏幕初始的位置
				firstDownY = event.getRawY();
				// 设置当前的位置
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 获取移动手指的当前位置
				downX = event.getRawX();
				downY = event.getRawY();
				// A MOVE event at the same raw coordinates as the down point is ignored, so small
				// taps are not treated as drags.
				if ((firstDownX == downX) && (firstDownY == downY)) {
					
				} else {
					isKeepSide = false;  //拖动时暂停靠边
					updataFloatLocation(downX - startX, downY - startY * 2);
				}
				break;
			case MotionEvent.ACTION_UP:
				// 如果鬆开手指
				if ((firstDownX == downX) && (firstDownY == downY)) {
					isKeepSide = true;
					// With no recorded position yet, the icon goes back to mid-screen.
					if(floatY == 0){
						floatY = screenHeight / 2;
					}
					updataFloatLocation(0, floatY);
					GKSdkManager.openUserCenter((Activity) getContext());
				}

				// Any horizontal change since the down point counts as a drag and snaps the icon
				// to the left edge, with y clamped between the status bar and the bottom. For
				// example, with screenHeight 1920, a status bar of 60 and a floatSize of 100, y
				// 1900 exceeds 1860 and becomes 1760.
				if (Math.abs(downX - startX) > 0 && firstDownX != downX) {
					// 移动后自动靠边
					isKeepSide = true;
					float y = downY - startY;
					if (y < statubarHeight) {
						y = statubarHeight; // 距离顶部
					}
					if (y > screenHeight - statubarHeight) { // 距离底部
						y = screenHeight - statubarHeight - floatSize;
					}
					updataFloatLocation(0, y);
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 更新float位置，延迟5秒靠边隐藏
	 * 
	 * @param dx
	 * @param dy
	 */
	private void updataFloatLocation(float dx, float dy) {
		MyWindowManager.updataFloatLocation(dx, dy);
		floatY = dy;
		// Only snapped positions schedule the hide, and each call posts a new runnable. The
		// runnable checks isKeepSide again, and checks that the float still exists, before it
		// moves the icon.
		if (isKeepSide) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isKeepSide && MyWindowManager.getIv_float() != null) {
						MyWindowManager.updataFloatLocation(-floatDiffSize, floatY);
					}
				}
			}, 5 * 1000);
		}
	}
}
