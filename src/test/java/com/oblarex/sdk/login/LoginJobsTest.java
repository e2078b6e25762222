/*
 * Walks the login screens: account login, failure when the server is unreachable, phone and
 * tourist login, the quick list of saved logins, register, forgotten password, QQ web login,
 * WeChat and the back button. The checks cover the toasts, the fragment shown inside
 * ProxyActivity, LoginInfoHelper and the preferences, the server's users, and the results in
 * sdkResults and gameResults. openLogin calls launch() and takes the login activity that main
 * started. Field checks read the toast straight after a click, while server replies are waited for
 * with awaitToast or await.
 */
package com.oblarex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.charles.library.http.HttpConnectionUtils;
import com.charles.library.utils.SPHelper;
import com.oblarex.channel.AppTestBase;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.fragment.AccountFragment;
import com.oblarex.sdk.login.fragment.ForgetFragment;
import com.oblarex.sdk.login.fragment.HomeFragment;
import com.oblarex.sdk.login.fragment.QuickFragment;
import com.oblarex.sdk.login.fragment.UpgradeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Jobs 2 to 10: the login screens against the SDK server stand-in. */
public class LoginJobsTest extends AppTestBase {

    private ProxyActivity openLogin() {
        launch();
        return openStarted(main);
    }

    @Test
    public void accountLoginLogsInAndSavesTheLogin() throws Exception {
        SdkServer.User user = loginAs("player1", "secret1", null);
        // After a login, the game page loads the game address with the user id appended.
        assertEquals("http://127.0.0.1:8080/game/index.html?userid=" + user.userId, shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView().getVisibility());
        LoginInfoHelper helper = LoginInfoHelper.getInstance();
        assertTrue(helper.isLogin());
        // The token is stored in the preferences under a key equal to the user id itself.
        assertEquals(user.token, SPHelper.getString(main, user.userId));
        assertEquals("player1", helper.getLoginInfo(main).getLoginList().get(0).getUsername());
        assertEquals("secret1", SPHelper.getString(main, "sp_user_password"));
        // The welcome text is found in the latest popup window. ResUtils turns the id name into a
        // resource id at run time.
        TextView welcome = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResUtils.getResById(main, "text_welcome_user", "id"));
        assertEquals("欢迎您  player1", welcome.getText().toString());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The float view is added after login, so the content view grows past two children.
        await(() -> content.getChildCount() > 2);
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        // The user exists, so the failure below comes from the password alone.
        server.addUser("player1", "secret1", null);
        ProxyActivity login = openLogin();
        click(login, "text_account");
        assertTrue(shown(login) instanceof AccountFragment);
        assertEquals("简单账号登录", text(login, "text_title"));
        click(login, "text_login");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, "edit_username", "player1");
        click(login, "text_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "edit_password", "wrong");
        click(login, "text_login");
        awaitToast("用户名或密码错误");
        // After the failed login there is no welcome popup, the user is not logged in, and no
        // result reaches the game.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(LoginInfoHelper.getInstance().isLogin());
        assertTrue(gameResults.isEmpty());
    }

    @Test
    public void unreachableServerAsksForLoginAgain() throws Exception {
        ProxyActivity login = openLogin();
        // The base URL is switched after the login screen is open and before submitting, so only
        // the login request fails. The failure reports "2:" and the login screen opens again.
        System.setProperty(HttpConnectionUtils.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        click(login, "text_account");
        type(login, "edit_username", "player1");
        type(login, "edit_password", "secret1");
        click(login, "text_login");
        await(() -> sdkResults.contains("2:"));
        assertEquals("login", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "text_phone");
        assertEquals("手机登录", text(login, "text_title"));
        click(login, "text_code");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "edit_phone", "13800000001");
        String code = sendCode(login, "text_code", "login", "13800000001");
        type(login, "edit_verify", code);
        click(login, "text_login");
        // A one-slot array lets the lambda keep the user it finds. Phone login creates a server
        // account for the number, and the wait ends once that account exists and its "1:" result
        // has arrived.
        SdkServer.User[] user = new SdkServer.User[1];
        await(() -> (user[0] = server.findUser("13800000001")) != null && gameResults.contains("1:" + user[0].userId));
        assertEquals("13800000001", LoginInfoHelper.getInstance().getBindPhone());
    }

    @Test
    public void touristLoginMakesAnAccount() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "text_tourist");
        await(() -> gameResults.size() == 1);
        String name = LoginInfoHelper.getInstance().getUserName();
        // Tourist accounts get names that start with "yk". The same name is then found on the
        // server.
        assertTrue(name.startsWith("yk"));
        assertEquals("1:" + server.findUser(name).userId, gameResults.get(0));
    }

    @Test
    public void quickLoginListsSavedLoginsNewestFirst() throws Exception {
        server.addUser("older", "pass1", null);
        launch();
        // The entry added last counts as the newest. It fills the quick field and sits at list
        // index 0, so "older" is at index 1.
        LoginInfoHelper.getInstance().addLoginInfo(main, new LoginInfo.LoginListBean("older", "pass1"));
        LoginInfoHelper.getInstance().addLoginInfo(main, new LoginInfo.LoginListBean("newer", "pass2"));
        ProxyActivity login = openStarted(main);
        assertEquals("newer", text(login, "edit_quick_username"));
        click(login, "layout_username");
        ListView list = (ListView) view(login, "list_view_quick");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("older", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(ResUtils.getResById(login, "text_item_username", "id"))).getText().toString());
        // Picking an item fills the field and hides the list. The confirm press then logs in as
        // "older", who exists on the server.
        shadowOf(list).performItemClick(1);
        assertEquals("older", text(login, "edit_quick_username"));
        assertEquals(View.GONE, list.getVisibility());
        click(login, "text_confirm");
        await(() -> gameResults.contains("1:" + server.findUser("older").userId));
    }

    @Test
    public void deletingSavedLoginsEndsOnTheLoginHome() throws Exception {
        launch();
        LoginInfoHelper.getInstance().addLoginInfo(main, new LoginInfo.LoginListBean("oldest", "pass0"));
        LoginInfoHelper.getInstance().addLoginInfo(main, new LoginInfo.LoginListBean("older", "pass1"));
        LoginInfoHelper.getInstance().addLoginInfo(main, new LoginInfo.LoginListBean("newer", "pass2"));
        ProxyActivity login = openStarted(main);
        ListView list = (ListView) view(login, "list_view_quick");
        // Index 0 holds the newest entry, "newer". Deleting it leaves older and oldest, and the
        // field moves to "older".
        list.getAdapter().getView(0, null, list).findViewById(ResUtils.getResById(login, "img_item_close", "id")).performClick();
        idle();
        assertEquals("older", text(login, "edit_quick_username"));
        // Index 1 is now "oldest". Deleting it keeps the selected "older" and stays on
        // QuickFragment with one entry left.
        list.getAdapter().getView(1, null, list).findViewById(ResUtils.getResById(login, "img_item_close", "id")).performClick();
        assertTrue(shown(login) instanceof QuickFragment);
        assertEquals("older", text(login, "edit_quick_username"));
        assertEquals(1, LoginInfoHelper.getInstance().getLoginInfo(login).getLoginList().size());
        list.getAdapter().getView(0, null, list).findViewById(ResUtils.getResById(login, "img_item_close", "id")).performClick();
        assertTrue(shown(login) instanceof HomeFragment);
        // Deleting the last entry switches to HomeFragment, and the stored login info becomes null
        // rather than an empty list.
        assertNull(LoginInfoHelper.getInstance().getLoginInfo(login));
    }

    @Test
    public void registerWithSmsCodeReturnsToAccountScreen() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "text_account");
        click(login, "text_register");
        assertEquals("注册账号", text(login, "text_title"));
        click(login, "text_register");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "edit_phone", "13800000002");
        click(login, "text_register");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "edit_verify", "000000");
        click(login, "text_register");
        // The fields are checked in order: phone, code, then password. "000000" was never sent, so
        // the server then refuses it.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "edit_password", "newpass");
        click(login, "text_register");
        awaitToast("验证码错误");
        String code = sendCode(login, "text_code", "register", "13800000002");
        type(login, "edit_verify", code);
        click(login, "text_register");
        awaitToast("注册成功");
        // A successful register returns to AccountFragment, and the server stores the chosen
        // password.
        await(() -> shown(login) instanceof AccountFragment);
        assertEquals("newpass", server.findUser("13800000002").password);
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        server.addUser("13800000003", "oldpass", "13800000003");
        ProxyActivity login = openLogin();
        click(login, "text_account");
        click(login, "text_forget");
        assertEquals("找回密码", text(login, "text_title"));
        type(login, "edit_username", "13800000003");
        String code = sendCode(login, "text_code", "findpass", "13800000003");
        type(login, "edit_verify", code);
        type(login, "edit_password", "newpass");
        // On the forgotten-password screen, text_alert is the submit button.
        click(login, "text_alert");
        awaitToast("密码修改成功");
        await(() -> shown(login) instanceof AccountFragment);
        assertEquals("newpass", server.findUser("13800000003").password);
    }

    @Test
    public void qqLoginWithoutPhoneGoesOnToUpgrade() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "layout_login_way_qq");
        // Choosing QQ finishes the login screen and opens a screen that holds a web view.
        assertTrue(login.isFinishing());
        ProxyActivity qq = openStarted(main);
        WebView page = (WebView) view(qq, "web_view");
        // The QQ login page itself is not intercepted, so shouldOverrideUrlLoading returns false
        // for it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://xui.ptlogin2.qq.com/cgi-bin/login?a=1"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "auth://tauth.qq.com/#access_token=TOKEN1&expires_in=7776000&openid=OPENID1&pay_token=P");
        await(() -> qq.isFinishing());
        String userId = LoginInfoHelper.getInstance().getUserId();
        assertTrue(gameResults.contains("1:" + userId));
        assertEquals("OPENID1", server.findUser(userId).openId);
        ProxyActivity upgrade = openStarted(main);
        // A QQ user with no phone is then sent to UpgradeFragment, and back there does not close
        // it.
        assertTrue(shown(upgrade) instanceof UpgradeFragment);
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void backOnQqPageReturnsToTheScreenItCameFrom() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "text_account");
        click(login, "text_forget");
        click(login, "layout_login_way_qq");
        ProxyActivity qq = openStarted(main);
        qq.onBackPressed();
        // Back on the QQ page reopens login on the screen QQ was chosen from, ForgetFragment here.
        assertTrue(shown(openStarted(main)) instanceof ForgetFragment);
    }

    @Test
    public void wechatLoginIsNotOpenYet() throws Exception {
        ProxyActivity login = openLogin();
        click(login, "layout_login_way_wechat");
        // WeChat login only shows the not-open-yet toast.
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhileNotLoggedInOpensLoginAgain() throws Exception {
        ProxyActivity login = openLogin();
        // Back while logged out finishes the login screen, reports "2:" and starts the login
        // screen again.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(sdkResults.contains("2:"));
        assertEquals("login", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }
}
