/*
 * Checks what the game page can do through its JavaScript bridge: paying, reporting roles, logging
 * out, pressing back and checking the channel login. page() returns the object registered on the
 * game web view under GameWebView.JS_INTERFACE_NAME, so each call reaches the same object the page
 * script would. Results are read from Robolectric shadows, from the orders and roles the test
 * server records, and from the "code:payload" strings in sdkResults and gameResults. Pay and role
 * tests call loginAs first, and the refusal checks call launch() alone.
 */
package com.oblarex.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.charles.library.http.HttpConnectionUtils;

import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.helper.AppHelper;
import com.oblarex.sdk.pay.PayActivity;
import com.oblarex.sdk.pay.PayWebView;
import com.oblarex.sdk.pay.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/** Jobs 15 to 20: what the game page calls through GameWebView's JavaScript interface. */
public class GamePageJobsTest extends AppTestBase {

    /**
     * The only placeholder, %s, is CpFee, which is the amount. productid is a JSON number here,
     * and the pay test expects it back on the server as the string "1001".
     */
    private static final String ORDER = "{\"RoleId\":\"r1\",\"Body\":\"60元宝\",\"CpFee\":\"%s\",\"ServerId\":\"s1\","
            + "\"ServerName\":\"一服\",\"ExInfo\":\"ex\",\"productid\":1001}";
    /**
     * The only placeholder, %s, is rolelevel, so the create and update reports differ only in
     * level. The role test expects partyname to reach the server under the key "sociaty".
     */
    private static final String ROLE = "{\"servername\":\"一服\",\"serverid\":\"s1\",\"roleid\":\"r100\","
            + "\"rolename\":\"勇者\",\"rolelevel\":\"%s\",\"partyname\":\"剑宗\"}";

    /**
     * The cast needs the registered object to be a GameWebView.JsInterface. Any other type fails
     * with ClassCastException rather than an assertion error.
     */
    private GameWebView.JsInterface page() {
        return (GameWebView.JsInterface) shadowOf(webView()).getJavascriptInterface(GameWebView.JS_INTERFACE_NAME);
    }

    /**
     * The steps run in order: doPay asks main to start the pay screen, idle() is called, and
     * openStarted(main) takes the activity main started. For that reason openStarted runs last.
     */
    private ProxyActivity openPay(String money) {
        page().doPay(String.format(ORDER, money));
        idle();
        return openStarted(main);
    }

    @Test
    public void payPostsTheOrderForTheChosenWay() throws Exception {
        // The User record returned by loginAs supplies the token used to build the expected sign
        // below.
        SdkServer.User user = loginAs("player1", "pass1", null);
        ProxyActivity pay = openPay("6");
        assertTrue(pay.mTarget instanceof PayActivity);
        // The screen opens on WeChat, so the pay label reads WeChat with "6元". layout_type_2
        // switches the label to wallet and layout_type_1 switches it to Alipay, and the amount
        // stays the same.
        assertEquals("Oblarex 游戏", text(pay, "text_game_name"));
        assertEquals("6元", text(pay, "text_money"));
        assertEquals("使用微信支付6元", text(pay, "text_pay"));
        click(pay, "layout_type_2");
        assertEquals("使用钱包支付6元", text(pay, "text_pay"));
        click(pay, "layout_type_1");
        assertEquals("使用支付宝支付6元", text(pay, "text_pay"));
        click(pay, "text_pay");
        // The test waits for the server to record the order instead of checking right after the
        // click.
        await(() -> server.orders.size() == 1);
        Map<String, String> order = server.orders.values().iterator().next();
        assertEquals("WAPALIPAY", order.get("way"));
        assertEquals("6", order.get("money"));
        assertEquals("60元宝", order.get("productname"));
        assertEquals("1001", order.get("productid"));
        // The expected sign is the MD5 of the user token, the app id "10001" and the server id
        // "s1", joined in that order. The app id is the mAppId value that StartTest checks.
        assertEquals(AppHelper.MD5(user.token + "10001" + "s1"), order.get("sign"));
        // The pay screen goes through a pause and resume cycle. After it, sdkResults must contain
        // "4:".
        screenController.pause().resume();
        assertTrue(sdkResults.contains("4:"));
    }

    @Test
    public void payNeedsLoginAndShowsARefusedOrder() throws Exception {
        launch();
        page().doPay(String.format(ORDER, "6"));
        idle();
        // Without a login, doPay only shows the "please log in first" toast.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // The first call discards whatever launch() started. The second call returning null proves
        // that doPay started no activity.
        shadowOf(main).getNextStartedActivity();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        loginAs("player2", "pass2", null);
        // An order with amount "0" opens the pay screen. Paying then gives a wrong-amount toast
        // and a "4:" result, and no order reaches the server.
        ProxyActivity pay = openPay("0");
        click(pay, "text_pay");
        awaitToast("充值金额错误");
        assertTrue(sdkResults.contains("4:"));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void payPageOpensWechatAndLoadsOtherPagesItself() {
        launch();
        PayWebView payWebView = new PayWebView(main);
        payWebView.setActivity(main);
        shadowOf(payWebView).getWebViewClient().shouldOverrideUrlLoading(payWebView, "weixin://wap/pay?prepayid=1");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", intent.getDataString());
        List<String> loads = new ArrayList<>();
        // This WebView subclass records loadUrl calls instead of loading anything. That lets the
        // test show that the client loads ordinary URLs into the view it is given, not into
        // payWebView.
        WebView page = new WebView(main) {
            @Override
            public void loadUrl(String url) {
                loads.add(url);
            }
        };
        shadowOf(payWebView).getWebViewClient().shouldOverrideUrlLoading(page, server.getUrl() + "/pay/1");
        // Exactly one load must occur, with the URL unchanged.
        assertEquals(Collections.singletonList(server.getUrl() + "/pay/1"), loads);
    }

    @Test
    public void walletPaysTheChosenAmount() throws Exception {
        loginAs("player1", "pass1", null);
        ProxyActivity pay = openPay("6");
        // When wallet is chosen and text_pay is pressed, an amount picker appears. Its label
        // starts at WeChat with 10.0, formatted as a double.
        click(pay, "layout_type_2");
        click(pay, "text_pay");
        assertEquals("使用微信支付10.0元", text(pay, "text_pay"));
        click(pay, "text_money_2");
        assertEquals("使用微信支付100.0元", text(pay, "text_pay"));
        // Picking text_money_2 sets the amount to 100.0 and greys that option to 0xFF999999.
        assertEquals(0xFF999999, ((TextView) view(pay, "text_money_2")).getCurrentTextColor());
        click(pay, "layout_type_1");
        assertEquals("使用支付宝支付100.0元", text(pay, "text_pay"));
        // Typing into text_money_5 sets a custom amount, so "66" becomes 66.0 in the label.
        type(pay, "text_money_5", "66");
        assertEquals("使用支付宝支付66.0元", text(pay, "text_pay"));
        click(pay, "text_pay");
        await(() -> server.orders.size() == 1);
        // The amount is posted as "66.0", while the order screen posted "6".
        assertEquals("66.0", server.orders.values().iterator().next().get("money"));
        assertEquals("WAPALIPAY", server.orders.values().iterator().next().get("way"));
        // image_close returns to HomeFragment, which still shows the amount from the original
        // order.
        click(pay, "image_close");
        assertTrue(shown(pay) instanceof HomeFragment);
        assertEquals("6元", text(pay, "text_money"));
    }

    @Test
    public void roleReportsPostTheSignedRole() throws Exception {
        launch();
        page().doCreateRole(String.format(ROLE, "10"));
        // Without a login, doCreateRole shows the toast straight away, with no idle() call before
        // the check.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        SdkServer.User user = loginAs("player1", "pass1", null);
        page().doCreateRole(String.format(ROLE, "10"));
        // Roles on the server are keyed by user id and role id joined with a colon, for example
        // "<userId>:r100".
        await(() -> server.roles.containsKey(user.userId + ":r100"));
        // The role sign is the MD5 of the app id, the app key, the user token and the role id,
        // joined in that order. This order differs from the pay sign.
        assertEquals(AppHelper.MD5("10001" + "appkey10001" + user.token + "r100"), server.roles.get(user.userId + ":r100").get("sign"));
        page().doUpdateRole(String.format(ROLE, "11"));
        // The update report changes only the level to "11". The stored role must still contain a
        // viplevel key, even though ROLE has no such field.
        await(() -> "11".equals(server.roles.get(user.userId + ":r100").get("level")));
        assertTrue(server.roles.get(user.userId + ":r100").containsKey("viplevel"));
        assertEquals("剑宗", server.roles.get(user.userId + ":r100").get("sociaty"));

        // The check here is only for a DEBUG line under OBLAREX_TAG: "onEnterGame:" followed by
        // the raw JSON exactly as the page passed it.
        page().doEnterGame(String.format(ROLE, "11"));
        assertTrue(ShadowLog.getLogsForTag("OBLAREX_TAG").stream()
                .anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("onEnterGame:" + String.format(ROLE, "11"))));
    }

    @Test
    public void logoutReloadsTheGameAndLoginOpensTheLoginScreen() {
        launch();
        // This discards the activity started by launch(), so the last check reads the start made
        // by doYxitaiLogin.
        shadowOf(main).getNextStartedActivity();
        page().doLogout();
        page().doYxitaiLogout();
        // doLogout and doYxitaiLogout each reload the game page once, giving two reloads in total.
        assertEquals(2, shadowOf(webView()).getReloadInvocations());
        page().doYxitaiLogin();
        assertEquals("login", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void backAsksTheChannelThenWarnsBeforeExit() {
        launch();
        main.onBackPressed();
        // The first back press passes "8:" to the game as its first result and warns with the
        // press-again-to-exit toast.
        assertEquals("8:", gameResults.get(0));
        assertEquals("再按一次退出游戏！", ShadowToast.getTextOfLatestToast());
        // Advancing the clock by 2100 ms lets the window for a second press run out. The next
        // press therefore warns again and main does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The toast is reset so the next check can only see a toast from the second press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出游戏！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void channelServerCheckTellsTheGameTheUid() throws Exception {
        SdkServer.User user = loginAs("player1", "pass1", null);
        ChannelHelper.getInstance().checkLogin(user.userId, user.token, "oblarex");
        // loginAs already added one result, so the valid check lands at index 1 as "1:" plus the
        // user id.
        await(() -> gameResults.size() == 2);
        assertEquals("1:" + user.userId, gameResults.get(1));
        // A wrong token makes the check report "2:".
        ChannelHelper.getInstance().checkLogin(user.userId, "wrong", "oblarex");
        await(() -> gameResults.size() == 3);
        assertEquals("2:", gameResults.get(2));
        // The base URL now points at port 1 on localhost, so the request fails. A failed request
        // also reports "2:", just as a rejected one does.
        System.setProperty(HttpConnectionUtils.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        ChannelHelper.getInstance().checkLogin(user.userId, user.token, "oblarex");
        await(() -> gameResults.size() == 4);
        assertEquals("2:", gameResults.get(3));
    }
}
