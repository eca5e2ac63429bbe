/*
 * Runs one login and one payment through the SDK's channel object in order: init, a login
 * listener, the login page fed its exit URL, a wait for the listener, then an order whose
 * resulting page URL is printed. startedPage turns the activity intent the game most recently
 * queued into a built GKInnerSdk activity and returns the WebView it shows. idleUntil alternates
 * running queued main-looper tasks with short sleeps, because Robolectric runs posted main-thread
 * work only when the looper is idled.
 */
package com.sybevio.app.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.zaltaro.sdk.GKInnerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkserver.SdkServer;

/**
 * A game's use of the SDK, run under Robolectric against the SDK server stand-in. Robolectric's
 * WebView loads no page, so the run also plays the login page: it hands the page's WebViewClient
 * the sdk://exit result that the page would open.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // Starts the local SDK server before any SDK request is made.
        SdkServer.start();
        // Reports external storage as mounted, so SDK code that checks the storage state sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs the activity through create, start and resume, so it can start other
        // activities.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // The status callback ignores every code; only the login listener below is checked.
        PoolSdkHelper.init(game, (code, msg) -> { });
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        // One-element array lets the anonymous listener hand a value back, since an inner class
        // can only capture effectively final locals.
        final PoolLoginInfo[] loggedIn = new PoolLoginInfo[1];
        channel.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                System.out.println("login success: openId=" + info.getOpenID() + " serverSign=" + info.getServerSign()
                        + " custom=" + info.getCustom());
                loggedIn[0] = info;
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("login failed: " + msg);
            }
        };

        // Starting login queues the login page activity on the game, which startedPage then
        // builds.
        channel.login(game, "example-custom");
        WebView loginPage = startedPage(game);
        // The URL carries the account fields the page would return; the timestamp is in seconds,
        // e.g. 12345678 ms becomes 12345.
        shadowOf(loginPage).getWebViewClient().shouldOverrideUrlLoading(loginPage,
                "sdk://exit?action=login&open_id=player1&login_key=key1&token=token1&timestamp="
                        + System.currentTimeMillis() / 1000 + "&login_count=1&birthday=20000101");
        // Waits until onLoginSuccess has stored the info, or throws once the retry budget runs
        // out.
        idleUntil(() -> loggedIn[0] != null);

        PoolPayInfo payInfo = new PoolPayInfo("{\"amount\":\"6\",\"exchange\":\"10\",\"productid\":\"gem60\","
                + "\"productname\":\"60 gems\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"rolelevel\":\"5\","
                + "\"serverid\":\"1\",\"servername\":\"S1\",\"custom\":\"pay-custom\"}");
        // Submits the order; success shows up as the pay page activity being started.
        channel.pay(game, payInfo);
        // peek leaves the started intent queued, so startedPage can still take it with
        // getNextStartedActivity.
        idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Builds that queued page and prints the URL its WebView was last asked to load.
        System.out.println("pay page: " + shadowOf(startedPage(game)).getLastLoadedUrl());
    }

    private static WebView startedPage(Activity game) {
        // getNextStartedActivity removes the intent it returns, so each call builds the next
        // queued page once.
        GKInnerSdk page = Robolectric.buildActivity(GKInnerSdk.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Assumes the page's WebView is the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give roughly 10 seconds before the timeout.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so results posted to the main looper are seen in the same
            // round.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("timed out");
    }
}
