/*
 * Covers login through the login page and the server check. A full result succeeds, shows the
 * float icon and sends a register event. A result without token is refused and reported to Sentry.
 * A result from a page whose URL only starts with the server URL is dropped.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaltaro.sdk.Constant;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;

import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;

import org.junit.Test;

public class LoginTest extends GameTestCase {

    @Test
    public void firstLoginIsCheckedWithTheServer() {
        login("open_id=player1&login_key=key1&token=token1&timestamp=100&login_count=1&birthday=19990101");

        // serverSign is expected to be 32 lowercase hex digits, and the custom value given to
        // channel.login is expected back unchanged.
        assertTrue(callbacks.toString(), callbacks.stream().anyMatch(c -> c.matches("loginSuccess:player1:[0-9a-f]{32}:login-custom")));
        assertNotNull(MyWindowManager.getIv_float());
        assertTrue(events().stream().anyMatch(e -> e.startsWith("register {\"method\":\"haibao\",\"is_success\":true}")));
        // verifyRealName is expected to give the birthday from the login result.
        assertEquals("19990101", channel.verifyRealName(game));
    }

    @Test
    public void refusedLoginCheckFailsAndGoesToSentry() {
        // Leaving out token is expected to make the check fail with the server's "missing sign",
        // prefixed loginCheckFailed|.
        login("open_id=player2&login_key=key2&timestamp=100&login_count=2");

        assertTrue(callbacks.toString(), callbacks.contains("loginFailed:loginCheckFailed|missing sign"));
        SentryEvent event = sentryEvents.get(0);
        assertEquals("loginCheckFailed|missing sign", event.getMessage().getFormatted());
        assertEquals("Login_Check", event.getTag("toutiao"));
        assertEquals(SentryLevel.ERROR, event.getLevel());
        assertEquals("jrtt", event.getExtra("demogame"));
        assertFalse(events().stream().anyMatch(e -> e.startsWith("register")));
        // With no birthday in the result, verifyRealName is expected to give "0".
        assertEquals("0", channel.verifyRealName(game));
    }

    @Test
    public void resultFromAPageOffTheServerIsIgnored() {
        channel.login(game, "login-custom");
        GKInnerSdk page = nextPage();
        // Appending .example.com keeps the server URL as a prefix but names another host.
        webViewOf(page).loadUrl(Constant.getServerUrl(game) + ".example.com/static/default/client.html");
        assertTrue(open(page, "sdk://exit?action=login&open_id=player3&login_key=k&token=t&timestamp=1&login_count=1"));

        // Only drains the looper, giving any login work a chance to run before the checks that
        // nothing happened.
        waitFor(() -> true);
        assertTrue(page.isFinishing());
        assertTrue(callbacks.toString(), callbacks.stream().noneMatch(c -> c.startsWith("login")));
        // No openId is expected to be saved for the dropped result.
        assertEquals("", page.getSharedPreferences("params_info", 0).getString("openId", ""));
    }
}
