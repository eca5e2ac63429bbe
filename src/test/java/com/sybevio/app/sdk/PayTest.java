/*
 * Tests paying after login. channel.pay creates an order on the server and opens the pay page,
 * whose URL carries the amount in game currency and the trade number as callback. The order is
 * then marked paid through payOnServer. The tests check how the SDK learns of the payment: on the
 * game's onResume for plain orders, or by itself for orders flagged danji. They also cover refused
 * orders, a page closed without paying and the hand-off of payment app links. Pay results go into
 * callbacks, with a note when a failure arrives off the UI thread.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.zaltaro.sdk.GKInnerSdk;

import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestCase {

    @Before
    public void loginAndListen() {
        login("open_id=payer1&login_key=key1&token=token1&timestamp=100&login_count=3");
        channel.payListenter = new PoolPayListener() {
            @Override
            public void onPaySuccess(String msg) {
                callbacks.add("paySuccess:" + msg);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                // Adds " off the UI thread" when called off the main looper, so matching the plain
                // string also checks the thread.
                callbacks.add("payFailed:" + custom + ":" + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the UI thread"));
            }
        };
    }

    /**
     * Amount and exchange are strings. With exchange 10, amount 6 becomes 60 in the page URL,
     * while 1.5 fails the server's whole-number parse. The & in the role name checks URL encoding.
     */
    private static PoolPayInfo payInfo(String amount) {
        return new PoolPayInfo("{\"amount\":\"" + amount + "\",\"exchange\":\"10\",\"rolename\":\"Hero & Co\","
                + "\"serverid\":\"1\",\"servername\":\"S1\",\"custom\":\"pay-custom\"}");
    }

    /** Pays and returns the pay page that the created order opens. */
    private GKInnerSdk payPage(PoolPayInfo payInfo) {
        channel.pay(game, payInfo);
        // Order creation goes through the server, so the test waits until the pay page has been
        // started before taking it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return nextPage();
    }

    @Test
    public void orderOpensThePayPage() throws Exception {
        String url = pageUrl(payPage(payInfo("6")));

        // 6 times the exchange of 10.
        assertEquals("60", param(url, "amount"));
        assertEquals("Hero & Co", param(url, "role_name"));
        // callback carries the order's trade number, which is also the key for payOnServer.
        String tradeNo = param(url, "callback");
        // The AppLog event reports the amount before exchange, 6, for the logged-in user.
        assertTrue(events().contains("submit_payment {\"amount\":6,\"orderId\":\"" + tradeNo + "\"} user=payer1"));
        assertTrue(payOnServer(tradeNo).contains("\"code\":1"));
    }

    @Test
    public void refusedOrderFailsThePay() {
        // Long.parseLong rejects 1.5 on the server, which answers code 0 with the whole-numbers
        // message.
        channel.pay(game, payInfo("1.5"));
        waitFor(() -> !sentryEvents.isEmpty());

        assertTrue(callbacks.toString(), callbacks.contains("payFailed:pay-custom:postAmount and exchange must be whole numbers"));
        assertEquals("Create_Order", sentryEvents.get(0).getTag("toutiao"));
        // A Sentry event from the game itself is expected to carry neither the SDK's toutiao tag
        // nor its ERROR level.
        Sentry.captureMessage("game event");
        assertNull(sentryEvents.get(1).getTag("toutiao"));
        assertEquals(SentryLevel.INFO, sentryEvents.get(1).getLevel());
        // No pay page is expected for a refused order.
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void payAppLinksOpenAndThePaidOrderIsNotifiedOnReturn() throws Exception {
        GKInnerSdk page = payPage(payInfo("6"));
        String tradeNo = param(pageUrl(page), "callback");
        // Without WeChat installed, the link is still taken but only shows a toast and starts
        // nothing.
        assertTrue(open(page, "weixin://wap/pay?prepayid=1"));
        assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once com.tencent.mm is installed, the same link is expected to start an activity with
        // the weixin URI.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        assertTrue(open(page, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin", shadowOf(page).getNextStartedActivity().getData().getScheme());
        assertTrue(open(page, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays", shadowOf(page).getNextStartedActivity().getData().getScheme());
        payOnServer(tradeNo);

        // After the order is paid, onResume is expected to lead to a purchase event with
        // currency_amount 6 and a paySuccess callback. The wait allows up to 25 seconds.
        channel.onResume(game);
        waitFor(25, () -> events().stream().anyMatch(e -> e.startsWith("purchase ")));
        assertTrue(events().stream().anyMatch(e -> e.contains("\"currency_amount\":6}")));
        waitFor(() -> callbacks.contains("paySuccess:支付成功"));
    }

    @Test
    public void payPageClosedWithoutPayingIsNotReportedAsPaid() {
        GKInnerSdk page = payPage(payInfo("6"));
        // Back closes the pay page before any payment, so the later onResume must not report
        // success.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        channel.onResume(game);

        waitFor(() -> true);
        assertFalse(callbacks.toString(), callbacks.contains("paySuccess:支付成功"));
    }

    @Test
    public void delayedOrderIsConfirmedOncePaid() throws Exception {
        PoolPayInfo payInfo = payInfo("3");
        // otherInfo danji makes the server's order reply carry a danjiConfig pointing at
        // /order/confirm. Success is then expected with the trade number as message and without
        // any onResume.
        payInfo.setOtherInfo("danji");
        String tradeNo = param(pageUrl(payPage(payInfo)), "callback");
        payOnServer(tradeNo);

        waitFor(() -> callbacks.contains("paySuccess:" + tradeNo));
        // Once confirmed, the trade number is expected gone from the pending queryids kept in
        // order_check_queryids.
        assertFalse(game.getSharedPreferences("order_check_queryids", 0).getString("queryids", "").contains(tradeNo));
    }
}
