/*
 * Tests the floating icon that login puts on screen. A tap opens the user-center page, and that
 * page's change-account exit is expected to log out and finish the page. A drag moves the icon's
 * window layout params and, on release, docks the icon at the left edge within the screen. Each
 * test first logs in through GameTestCase.login and then takes the icon from MyWindowManager.
 * Touches go straight to onTouchEvent through touch, and place reads the icon's
 * WindowManager.LayoutParams after each touch.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaltaro.sdk.FloatImageView;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;

import org.junit.Before;
import org.junit.Test;

public class FloatIconTest extends GameTestCase {
    /**
     * Read from MyWindowManager right after login, so every test works on the icon that this login
     * produced.
     */
    private FloatImageView icon;

    @Before
    public void login() {
        login("open_id=iconer&login_key=key9&token=token9&timestamp=100&login_count=2");
        icon = MyWindowManager.getIv_float();
    }

    /**
     * Builds a single-pointer event with zero down and event times. The event is recycled once
     * handled because MotionEvent.obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private WindowManager.LayoutParams place() {
        return (WindowManager.LayoutParams) icon.getLayoutParams();
    }

    @Test
    public void tapOpensUserCenterWhereChangeAccountLogsOut() {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        GKInnerSdk page = nextPage();
        String url = pageUrl(page);
        assertEquals("user", param(url, "action"));
        assertEquals("iconer", param(url, "open_id"));
        assertEquals("key9", param(url, "login_key"));

        // Set before the exit link is opened, so the logout that the page triggers lands in
        // callbacks.
        channel.logoutListener = () -> callbacks.add("logout");
        assertTrue(open(page, "sdk://exit?action=user&type=changeAccount"));
        assertTrue(callbacks.contains("logout"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void dragMovesTheIconAndDocksItOnScreen() {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        // The drag from (10,10) to (200,300) is expected to leave the icon at x 190 and y 280
        // while the finger is still down.
        assertEquals(190, place().x);
        assertEquals(280, place().y);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        // On release the icon is expected at x 0, the left edge, with y 290 rather than the 280 it
        // had while dragging.
        assertEquals(0, place().x);
        assertEquals(290, place().y);

        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging three screen heights down checks that the docked y keeps the whole icon,
        // including its height, inside the screen.
        touch(icon, MotionEvent.ACTION_MOVE, 50, screenHeight * 3);
        touch(icon, MotionEvent.ACTION_UP, 50, screenHeight * 3);
        assertEquals(0, place().x);
        assertTrue(place().y > 0 && place().y + icon.getLayoutParams().height <= screenHeight);

        // onDestroy is expected to clear MyWindowManager's icon and take the view off its window.
        channel.onDestroy(game);
        assertNull(MyWindowManager.getIv_float());
        assertFalse(icon.isAttachedToWindow());
    }
}
