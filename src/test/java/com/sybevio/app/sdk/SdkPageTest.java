/*
 * Exercises two parts of the SDK's WebView page: the customer-service file chooser and the back
 * and menu keys. Each test logs in first, opens a page through GKSdkManager, and then drives the
 * page's WebChromeClient or onKeyDown directly.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.GKSdkManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SdkPageTest extends GameTestCase {

    @Before
    public void login() {
        login("open_id=guest5&login_key=key5&token=token5&timestamp=100&login_count=2");
    }

    @Test
    public void customerServiceUploadsAPickedImage() {
        GKSdkManager.openCustomerService(game);
        GKInnerSdk page = nextPage();
        // The customer-service page is expected to open on the kefu tab with the logged-in
        // open_id.
        assertEquals("kefu", param(pageUrl(page), "tab"));
        assertEquals("guest5", param(pageUrl(page), "open_id"));

        List<Uri[]> picked = new ArrayList<>();
        WebView webView = webViewOf(page);
        // picked::add is the ValueCallback, so picked collects whatever the page delivers for the
        // chooser.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null));
        // The chooser is expected to be started for a result as a GET_CONTENT intent limited to
        // images.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image as the activity result is expected to reach the callback as a
        // one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));
    }

    @Test
    public void keysOnTheSdkPage() {
        List<String> dispatched = new ArrayList<>();
        // Records each dispatched result as code:action_code, with 0 when the extra is missing.
        GKSdkManager.login(game, (code, data) -> dispatched.add(code + ":" + data.getIntExtra("action_code", 0)));
        GKInnerSdk page = nextPage();
        WebView webView = webViewOf(page);

        // With history to go back to, Back is expected to call Core.back() in the page and keep it
        // open. Menu likewise calls Core.menu() and is consumed.
        shadowOf(webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:Core.back()", pageUrl(page));
        assertFalse(page.isFinishing());
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("javascript:Core.menu()", pageUrl(page));

        // With no history, Back is expected to finish the page and dispatch exactly one result,
        // EXIT_ACTION_CODE with action_code LOGIN_ACTION_CODE.
        shadowOf(webView).setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[" + GKInnerSdk.EXIT_ACTION_CODE + ":" + GKInnerSdk.LOGIN_ACTION_CODE + "]", dispatched.toString());
        assertTrue(page.isFinishing());
    }
}
