/*
 * Shared setup for the SDK tests under Robolectric. Before each test it starts the local SDK
 * server, keeps Sentry events in a list instead of sending them, starts a bare Activity as the
 * game and initialises the SDK, recording init, login and logout results as strings in callbacks.
 * Helpers then drive the SDK's WebView pages as Android and the page scripts would: nextPage
 * starts the activity the game last asked for, open hands a URL to the page's WebViewClient, and
 * waitFor runs the main looper until a condition holds. After each test the channel is destroyed
 * and the log is checked for leaked keys.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.zaltaro.sdk.CommonUtils;
import com.zaltaro.sdk.Constant;
import com.zaltaro.sdk.GKInnerSdk;

import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/** A game that has called PoolSdkHelper.init, with the SDK server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected Activity game;
    protected PoolProxyChannel channel;
    /**
     * Copy-on-write lists, so other threads can append to them while a test reads them in waitFor.
     */
    protected final List<String> callbacks = new CopyOnWriteArrayList<>();
    protected final List<SentryEvent> sentryEvents = new CopyOnWriteArrayList<>();

    @Before
    public void startGame() throws Exception {
        // start only creates the server on its first call in the process, so every test can call
        // it.
        SdkServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The DSN points at the local server. beforeSend returning null keeps each event in
        // sentryEvents and stops it from being sent. The uncaught-exception handler is off, so
        // crashes stay with JUnit.
        Sentry.init(options -> {
            options.setDsn("http://key@localhost:" + SdkServer.PORT + "/1");
            options.setEnableUncaughtExceptionHandler(false);
            options.setBeforeSend((event, hint) -> {
                sentryEvents.add(event);
                return null;
            });
        });
        // setup takes the activity through create, start and resume, so the SDK is given a live
        // activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init results are recorded as code:msg, for example 11:初始化成功 in InitTest.
        PoolSdkHelper.init(game, (code, msg) -> callbacks.add(code + ":" + msg));
        channel = PoolProxyChannel.getInstance();
        // Login results are recorded as loginSuccess:openId:serverSign:custom or loginFailed:msg,
        // the forms the tests match on.
        channel.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                callbacks.add("loginSuccess:" + info.getOpenID() + ":" + info.getServerSign() + ":" + info.getCustom());
            }

            @Override
            public void onLoginFailed(String msg) {
                callbacks.add("loginFailed:" + msg);
            }
        };
    }

    @After
    public void endGame() {
        channel.onDestroy(game);
        Sentry.close();
        // Fails the test if any log message holds app_key=, login_key= or loginKey=. The (?s) flag
        // lets .* span line breaks in multi-line messages.
        assertTrue("a key went to the log", ShadowLog.getLogs().stream().noneMatch(l -> l.msg.matches("(?s).*(app_key|login_key|loginKey)=.*")));
    }

    /** Logs in through the login page, whose result carries the given fields, and waits for the check. */
    protected void login(String result) {
        // login-custom is the custom value that loginSuccess is expected to echo back.
        channel.login(game, "login-custom");
        // The exit URL is what the login page's script would open. Its query is the result string
        // passed in.
        open(nextPage(), "sdk://exit?action=login&" + result);
        // Waits for loginSuccess or loginFailed; a logout callback does not match the login
        // prefix.
        waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("login")));
    }

    /** Starts the SDK page that the game's last startActivity asked for, as Android would. */
    protected GKInnerSdk nextPage() {
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // activity. Call it once per page.
        return Robolectric.buildActivity(GKInnerSdk.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    protected static WebView webViewOf(Activity page) {
        // Relies on the page's WebView being the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static String pageUrl(Activity page) {
        // Gives the last URL handed to loadUrl, including javascript: URLs, which SdkPageTest
        // checks for key handling.
        return shadowOf(webViewOf(page)).getLastLoadedUrl();
    }

    /** The page opens url, as its script would. */
    protected static boolean open(Activity page, String url) {
        WebView webView = webViewOf(page);
        // True when the client handles the URL itself instead of letting the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    protected static void waitFor(BooleanSupplier done) {
        waitFor(10, done);
    }

    /** Runs the main looper until done holds and no loading dialog shows. */
    protected static void waitFor(int seconds, BooleanSupplier done) {
        // seconds * 20 rounds with a 50 ms sleep make up the timeout, so 10 seconds is 200 rounds.
        // A loading dialog that is still showing keeps the loop waiting even once done holds.
        // Because of this, waitFor(() -> true) just drains the looper and waits out any dialog.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (done.getAsBoolean() && (dialog == null || !dialog.isShowing())) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The AppLog events recorded through the ILogger that PoolProxyChannel gives AppLog. */
    protected static List<String> events() {
        // Keeps only PoolSdk log lines that start with toutiao=onEventV3 and strips that prefix.
        // The result reads like register {...} user=player1.
        return ShadowLog.getLogsForTag("PoolSdk").stream().map(l -> l.msg).filter(m -> m.startsWith("toutiao=onEventV3 "))
                .map(m -> m.substring("toutiao=onEventV3 ".length())).collect(Collectors.toList());
    }

    /** Pays the order as the pay page would once a payment completes. */
    protected String payOnServer(String tradeNo) throws Exception {
        // Calls the server's /trade/pay on the same base URL the SDK uses and returns the JSON
        // body, for example one containing "code":1.
        return CommonUtils.inputStreamToStr(new URL(Constant.getServerUrl(game) + "/trade/pay?trade_no=" + tradeNo).openStream());
    }

    protected static String param(String url, String name) {
        // getQueryParameter decodes the value, so an encoded "Hero & Co" comes back as typed.
        return Uri.parse(url).getQueryParameter(name);
    }
}
