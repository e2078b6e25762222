package com.oblarex.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.charles.library.http.HttpConnectionUtils;
import com.oblarex.game.MainActivity;
import com.oblarex.game.R;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.FloatWindow;
import com.oblarex.sdk.login.LoginInfoHelper;
import com.oblarex.sdk.service.JDCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in, points the app's URLs at it and launches the app as the manifest
 * declares it. Results the game page is told are recorded in {@link #gameResults}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected SdkServer server;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;
    /** The screen that {@link #openStarted} opened last. */
    protected ActivityController<ProxyActivity> screenController;
    /** "code:msg" of each result MainActivity's callback was given, through the channel. */
    protected final List<String> gameResults = new ArrayList<>();
    /** "code:msg" of each result the SDK gave the channel. */
    protected final List<String> sdkResults = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[]{LoginInfoHelper.class, FragmentHelper.class, FloatWindow.class}) {
            java.lang.reflect.Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new SdkServer("10001", "appkey10001");
        server.start();
        System.setProperty(HttpConnectionUtils.BASE_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnectionUtils.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Launches MainActivity and records what the game is told. */
    protected MainActivity launch() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        final OblarexCallback callback = ChannelHelper.getInstance().mCallback;
        ChannelHelper.getInstance().mCallback = (code, msg) -> {
            gameResults.add(code + ":" + msg);
            callback.onResult(code, msg);
        };
        final JDCallback sdkCallback = OblarexSdk.INSTANCE.mCallback;
        OblarexSdk.INSTANCE.mCallback = (code, msg) -> {
            sdkResults.add(code + ":" + msg);
            sdkCallback.onResult(code, msg);
        };
        return main;
    }

    /** Launches the app and logs in on the account screen as a user the server knows. */
    protected SdkServer.User loginAs(String username, String password, String phone) throws InterruptedException {
        SdkServer.User user = server.addUser(username, password, phone);
        launch();
        ProxyActivity login = openStarted(main);
        click(login, "text_account");
        type(login, "edit_username", username);
        type(login, "edit_password", password);
        click(login, "text_login");
        await(() -> gameResults.contains("1:" + user.userId));
        return user;
    }

    /** Opens the screen that the app started last, from its intent. */
    protected ProxyActivity openStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        screenController = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        return screenController.get();
    }

    /** The screen that the login or pay screen shows now. */
    protected Fragment shown(ProxyActivity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(ResUtils.getResById(activity, "frame_layout", "id"));
    }

    /** Presses the screen's SMS button and returns the code the server sent to the phone. */
    protected String sendCode(ProxyActivity activity, String button, String type, String phone) throws InterruptedException {
        click(activity, button);
        await(() -> server.lastCode(type, phone) != null && text(activity, button).equals("60秒"));
        return server.lastCode(type, phone);
    }

    protected GameWebView webView() {
        return (GameWebView) main.findViewById(R.id.web_view);
    }

    protected View view(Activity activity, String id) {
        return activity.findViewById(ResUtils.getResById(activity, id, "id"));
    }

    protected void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected void click(Activity activity, String id) {
        assertTrue(id + " has no listener", view(activity, id).performClick());
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds or 10 s pass. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
