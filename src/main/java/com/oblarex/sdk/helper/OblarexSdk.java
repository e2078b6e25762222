/*
 * Entry point for the game side of the SDK, held as the single enum INSTANCE. init must come
 * first: it stores the activity used to start screens and post requests, and the JDCallback that
 * ProxyActivity reports to. It also saves the app id and token, plus the channel in one overload,
 * to SharedPreferences. login, pay and qq start ProxyActivity with a "type" extra that selects the
 * screen, while createRole and updateRole post role data to the server once a user is logged in.
 */
package com.oblarex.sdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.charles.library.utils.SPHelper;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.data.PayParam;
import com.oblarex.sdk.data.RoleParam;
import com.oblarex.sdk.login.LoginInfoHelper;
import com.oblarex.sdk.service.JDCallback;

import java.util.HashMap;
import java.util.Map;

public enum OblarexSdk {
    INSTANCE;

    public Activity mActivity;
    /**
     * Read directly by ProxyActivity, which sends code 2 here when the login screen is left
     * without logging in.
     */
    public JDCallback mCallback;

    public void init(Activity activity, String appId, String appToken, JDCallback callback) {
        mActivity = activity;
        mCallback = callback;
        SPHelper.putString(activity, ConstantPool.SP_APP_ID, appId);
        SPHelper.putString(activity, ConstantPool.SP_APP_TOKEN, appToken);
    }

    public void init(Activity activity, String appId, String appToken, String channelId, JDCallback callback) {
        mActivity = activity;
        mCallback = callback;
        SPHelper.putString(activity, ConstantPool.SP_APP_ID, appId);
        SPHelper.putString(activity, ConstantPool.SP_APP_TOKEN, appToken);
        SPHelper.putString(activity, ConstantPool.SP_CHANNEL, channelId);
    }

    public void login() {
        Intent intent = new Intent(mActivity, ProxyActivity.class);
        intent.putExtra("type", "login");
        mActivity.startActivity(intent);
    }

    /**
     * Class.getName gives the fully qualified name, the form that Class.forName accepts when the
     * tag is resolved.
     */
    public void login(Class tag) {
        login(tag.getName());
    }

    public void login(String tag) {
        Intent intent = new Intent(mActivity, ProxyActivity.class);
        intent.putExtra("type", "login");
        intent.putExtra("fragment_tag", tag);
        mActivity.startActivity(intent);
    }

    public void login(Class tag, String flag) {
        Intent intent = new Intent(mActivity, ProxyActivity.class);
        intent.putExtra("type", "login");
        intent.putExtra("fragment_tag", tag.getName());
        intent.putExtra("flag", flag);
        mActivity.startActivity(intent);
    }

    public void pay(final PayParam param) {
        // Without a login, only a toast is shown and no pay screen opens.
        if (LoginInfoHelper.getInstance().isLogin()) {
            Intent intent = new Intent(mActivity, ProxyActivity.class);
            intent.putExtra("type", "pay");
            intent.putExtra("pay_param", param);
            mActivity.startActivity(intent);
        } else {
            ToastUtils.show(mActivity, "请先登录！");
        }
    }

    /**
     * Closes the given activity first, then starts the qq screen from mActivity, which may be a
     * different activity.
     */
    public void qq(Activity activity, String tag) {
        activity.finish();
        Intent intent = new Intent(mActivity, ProxyActivity.class);
        intent.putExtra("type", "qq");
        intent.putExtra("fragment_tag", tag);
        mActivity.startActivity(intent);
    }

    public void createRole(RoleParam role) {
        if (!LoginInfoHelper.getInstance().isLogin()) {
            ToastUtils.show(mActivity, "请先登录！");
        } else {
            HttpHelper.getInstance().post(mActivity, ConstantPool.URL_CREATE_ROLE, getRoleParam(role));
        }
    }

    public void updateRole(RoleParam role) {
        if (!LoginInfoHelper.getInstance().isLogin()) {
            ToastUtils.show(mActivity, "请先登录！");
        } else {
            Map<String, String> map = getRoleParam(role);
            // Update sends the same base fields as create, plus VIP level, balance and amount,
            // posted to the same URL_CREATE_ROLE endpoint.
            map.put("viplevel", role.getVipLevel());
            map.put("balance", role.getBalance());
            map.put("amount", role.getAmount());
            HttpHelper.getInstance().post(mActivity, ConstantPool.URL_CREATE_ROLE, map);
        }
    }

    private Map<String, String> getRoleParam(RoleParam role) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LoginInfoHelper.getInstance().getUserId());
        map.put("serverid", role.getServerId());
        map.put("servername", role.getServerName());
        map.put("roleid", role.getRoleId());
        map.put("rolename", role.getRoleName());
        map.put("profession", role.getProfession());
        map.put("sociaty", role.getSociaty());
        map.put("level", role.getLevel());
        map.put("signtype", role.getLevel());
        // The signature is the MD5 of four strings joined with no separator, in this order: stored
        // app id, stored token, the stored value keyed by the user id, and the role id. For parts
        // "A1", "T2", "U3" and "R4", the hashed input is "A1T2U3R4".
        map.put("sign", AppHelper.MD5(SPHelper.getString(mActivity, ConstantPool.SP_APP_ID) +
                SPHelper.getString(mActivity, ConstantPool.SP_APP_TOKEN) +
                SPHelper.getString(mActivity, LoginInfoHelper.getInstance().getUserId()) +
                role.getRoleId()));
        return map;
    }

    public void showWelcomePopup() {
        // An empty anchor view is added to the activity's content so that showAtLocation has a
        // view attached to the window; the anchor stays in the layout after the popup closes.
        View anchorView = new View(mActivity);
        FrameLayout anchorLayout = new FrameLayout(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        anchorLayout.addView(anchorView);
        mActivity.addContentView(anchorLayout, layoutParams);
        View view = View.inflate(mActivity, ResUtils.getResById(mActivity, "popup_welcome", "layout"), null);
        TextView textUser = view.findViewById(ResUtils.getResById(mActivity, "text_welcome_user", "id"));
        textUser.setText("欢迎您  " + LoginInfoHelper.getInstance().getUserName());
        // Created at size zero, then stretched to full width and wrapped height and shown at the
        // top center.
        final PopupWindow popupWindow = new PopupWindow(view, 0, 0);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissed after 2000 ms by a Handler on the calling thread's looper, so this method must
        // be called from a thread with a looper, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000);
    }

}
