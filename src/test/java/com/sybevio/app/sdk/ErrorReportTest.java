/*
 * Checks two error paths that end as /app/error requests on the SDK server: load errors reported
 * by the login page's WebViewClient, and uncaught exceptions passed through GKCrashHandler.
 * Assertions read SdkServer.reports, where each recorded request starts with its path, and
 * reported matches a record by that path prefix plus every given text fragment.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sybevio.app.sdk.application.PoolSDKApplication;
import com.zaltaro.sdk.GKCrashHandler;
import com.zaltaro.sdk.GKInnerSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

public class ErrorReportTest extends GameTestCase {

    private static boolean reported(String... parts) {
        return SdkServer.reports.stream().anyMatch(r -> r.startsWith("/app/error ") && java.util.Arrays.stream(parts).allMatch(r::contains));
    }

    /**
     * Minimal request whose only varying parts are the URL and whether it is for the main frame.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageLoadErrorsGoToTheServer() {
        channel.login(game, "");
        GKInnerSdk page = nextPage();
        WebView webView = webViewOf(page);
        // A main-frame failure with error code -2 and a resolver message.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(pageUrl(page), true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // Empty-bodied 404 reply shared by both sub-resource calls.
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request("http://127.0.0.1/favicon.ico", false), notFound);
        // Two sub-resource 404s go in, yet the check below expects exactly one Not Found report.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request("http://127.0.0.1/app.js", false), notFound);

        // Sending happens off the test thread, so the test waits for both reports to arrive.
        waitFor(() -> reported("ERR_NAME_NOT_RESOLVED") && reported("Not Found"));
        // The error detail is JSON nested inside the reported text, so its quotes appear escaped
        // as \" and the test matches them that way.
        assertTrue(reported("crash_onReceivedError", "\\\"ErrorCode\\\":\\\"-2\\\"", "client.html"));
        assertEquals(1, SdkServer.reports.stream().filter(r -> r.contains("Not Found")).count());
    }

    @Test
    public void crashGoesToTheServerThenToThePreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PoolSDKApplication);
        // Application startup has already made the shared crash handler the default.
        assertSame(GKCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        List<Throwable> handedOn = new ArrayList<>();
        // Replacing the default and running onCreate again has the handler installed anew with
        // this recorder as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        app.onCreate();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in game thread");
        });
        crashing.start();
        // The crash handler waits up to 3 seconds for its send inside the dying thread, so after
        // join the report has normally arrived.
        crashing.join();

        assertTrue(reported("crash_uncaughtException", "boom in game thread"));
        // The exception was then handed on unchanged.
        assertEquals("boom in game thread", handedOn.get(0).getMessage());
    }
}
