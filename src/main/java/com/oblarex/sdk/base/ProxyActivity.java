/*
 * One activity class hosts the SDK's login, pay and qq screens. The "type" extra picks a
 * LoginActivity, PayActivity or WebViewActivity object, which is used as a plain ActivityLife
 * rather than started as an activity. Calls to that object go through a java.lang.reflect proxy
 * that forwards each method to mTarget. The host passes on its onCreate, onResume and back events,
 * and screens can turn back handling off or listen for touches on this activity.
 */
package com.oblarex.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.login.LoginActivity;
import com.oblarex.sdk.login.LoginInfoHelper;
import com.oblarex.sdk.login.WebViewActivity;
import com.oblarex.sdk.pay.PayActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyActivity extends Activity {

    private String mType;
    public ActivityLife mTarget;
    private ActivityLife mLife;
    private boolean mBackEnable = true;
    private MyOnTouchEvent mMyOnTouchEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");
        Logger.i("ProxyActivity onCreate type = " + mType);
        switch (mType) {
            case "login":
                // Themes must be set before super.onCreate to take effect, which is why the switch
                // runs first.
                setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                mTarget = new LoginActivity();
                break;
            case "pay":
                setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                mTarget = new PayActivity();
                break;
            case "qq":
                setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mTarget = new WebViewActivity();
                break;
        }
        super.onCreate(savedInstanceState);
        // The proxy implements only the interfaces that mTarget's own class declares, so the cast
        // to ActivityLife holds only when that class lists ActivityLife directly.
        mLife = (ActivityLife) Proxy.newProxyInstance(mTarget.getClass().getClassLoader(), mTarget.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return method.invoke(mTarget, args);
            }
        });
        // setProxy runs before onCreate so the target already holds this activity when its
        // onCreate runs.
        mLife.setProxy(this);
        mLife.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLife.onResume();
    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed mType: " + mType);
        // With back disabled, neither the activity nor the target sees the press.
        if (mBackEnable) {
            super.onBackPressed();
            mLife.onBackPressed();
        }
        // Leaving the login screen while not logged in reports code 2 with an empty message to the
        // SDK callback, even when back handling is disabled.
        if ("login".equals(mType) && !LoginInfoHelper.getInstance().isLogin()) {
            OblarexSdk.INSTANCE.mCallback.onResult(2, "");
        }
    }

    public void setOnTouchEvent(MyOnTouchEvent myOnTouchEvent) {
        mMyOnTouchEvent = myOnTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMyOnTouchEvent != null) {
            mMyOnTouchEvent.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setBackPressedEnable(boolean flag) {
        mBackEnable = flag;
    }

    public interface MyOnTouchEvent {
        void onTouchEvent(MotionEvent event);
    }

}
