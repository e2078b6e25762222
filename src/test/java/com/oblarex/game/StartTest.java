/*
 * Checks startup: the manifest's application class, the values ChannelHelper loads, how
 * MainActivity sets up its web view, the preferences it writes on create, the music calls it makes
 * on resume and pause, and the login screen it opens through ProxyActivity. The second test sets
 * mAppKey0 to an empty string before MainActivity is created, so its create step stores an empty
 * channel.
 */
package com.oblarex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.charles.library.utils.SPHelper;
import com.oblarex.channel.AppTestBase;
import com.oblarex.channel.ChannelHelper;
import com.oblarex.channel.GameWebView;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: GameApplication and MainActivity start from the manifest and open the login screen. */
public class StartTest extends AppTestBase {

    @Test
    public void startsGameShellAndOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        ChannelHelper channel = ChannelHelper.getInstance();
        // The game address ends in "?userid=". LoginJobsTest expects the user id to be appended
        // after a login.
        assertEquals("http://127.0.0.1:8080/game/index.html?userid=", channel.mGameAddress);
        assertEquals("login_bg", channel.mLoginBg);
        assertEquals("1001", channel.mGameId);
        assertEquals("10001", channel.mAppId);
        assertEquals("appkey10001", channel.mAppKey);
        assertEquals("oblarex", channel.mAppKey0);

        // Only create() runs at this point, so the last loaded URL is still the game address.
        // Resume and pause later replace it with javascript: URLs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        GameWebView webView = main.findViewById(R.id.web_view);
        assertEquals(channel.mGameAddress, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface(GameWebView.JS_INTERFACE_NAME));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // FLAG_FULLSCREEN is tested as one bit of the window's flags mask.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.login_bg, shadowOf(main.findViewById(R.id.game_bg).getBackground()).getCreatedFromResId());
        // On create, the app id, the app key and mAppKey0 are stored under sp_app_id, sp_app_token
        // and sp_channel.
        assertEquals("10001", SPHelper.getString(main, "sp_app_id"));
        assertEquals("appkey10001", SPHelper.getString(main, "sp_app_token"));
        assertEquals("oblarex", SPHelper.getString(main, "sp_channel"));

        // The shadow keeps only the last loaded URL, so each music call is checked right after the
        // step that makes it: resume calls showmusic() and pause calls hiddenmusic().
        controller.start().resume();
        assertEquals("javascript:showmusic()", shadowOf(webView).getLastLoadedUrl());
        controller.pause();
        assertEquals("javascript:hiddenmusic()", shadowOf(webView).getLastLoadedUrl());

        // MainActivity has started an intent whose "type" extra is "login". Building ProxyActivity
        // from that intent must give it a LoginActivity as mTarget.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("login", intent.getStringExtra("type"));
        ProxyActivity login = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        assertTrue(login.mTarget instanceof LoginActivity);
        // On the login home screen the title text is empty, and the logo and tourist entry are
        // visible.
        assertEquals("", text(login, "text_title"));
        assertEquals(View.VISIBLE, view(login, "image_logo").getVisibility());
        assertEquals(View.VISIBLE, view(login, "text_tourist").getVisibility());
        // Each id is passed as the assertion message, so a failure names the entry that has no
        // click listener.
        for (String id : new String[]{"text_tourist", "text_phone", "text_account", "layout_login_way_qq", "layout_login_way_wechat"}) {
            assertTrue(id, view(login, id).hasOnClickListeners());
        }
    }

    @Test
    public void oneCharacterChannelKeyInitsWithoutChannel() {
        // mAppKey0 is set before MainActivity is built because creating the activity reads it.
        // With an empty value, sp_app_id is still written and sp_channel is stored as an empty
        // string.
        ChannelHelper.getInstance().mAppKey0 = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("10001", SPHelper.getString(main, "sp_app_id"));
        assertEquals("", SPHelper.getString(main, "sp_channel"));
    }
}
