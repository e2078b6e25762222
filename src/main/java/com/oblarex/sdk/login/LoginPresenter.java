/*
 * Drives the SDK's account screens: each do* method checks its form input, shows a toast and stops
 * at the first empty field, and otherwise posts a form to the SDK server and parses the reply into
 * LoginBean, where code 200 means success and any other code shows the server's msg. Successful
 * login paths report to the game through OblarexSdk.INSTANCE.mCallback with result 1 and a JSON of
 * userid and token, store the session through LoginInfoHelper and close the login view, while
 * register and password paths switch fragments through FragmentHelper. doSendVerifyCode and
 * createDelayed share mTextVerify, mCodeTime, mHandler and mRunnable for the resend countdown,
 * which doResetVerify cancels. doTouristLogin feeds server-issued credentials back into doLogin.
 */
package com.oblarex.sdk.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.charles.library.utils.Logger;
import com.charles.library.utils.SPHelper;
import com.google.gson.Gson;
import com.oblarex.sdk.helper.AppHelper;
import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.HttpHelper;
import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.helper.ToastUtils;
import com.oblarex.sdk.login.fragment.AccountFragment;
import com.oblarex.sdk.login.fragment.BindingFragment;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mLoginView;
    private Activity mActivity;
    /**
     * Label of the send-code button, captured by doSendVerifyCode and rewritten every second by
     * the countdown; it stays null until a send is attempted with a non-empty number.
     */
    private TextView mTextVerify;
    /**
     * Seconds left in the countdown; it is post-decremented each time it is shown, so the label
     * reads 60秒, then 59秒, and so on.
     */
    private int mCodeTime;
    /**
     * Created only in createDelayed, so doResetVerify treats null as meaning that no countdown has
     * started; new Handler() attaches to the looper of the thread that runs createDelayed.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Registers itself with the view so the view can forward user actions to these do* methods;
     * the activity serves as context for toasts, dialogs, resource lookups and HTTP calls.
     */
    public LoginPresenter(Activity activity, LoginContract.View loginView) {
        this.mActivity = activity;
        this.mLoginView = loginView;
        mLoginView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void doLogin(final String username, final String password) {

        // Only doLogin and doCheckVerify trim before the empty check, so a username or password
        // made only of spaces is rejected here.
        if (username.trim().isEmpty()) {
            ToastUtils.show(mActivity, "请输入用户名");
        } else if (password.trim().isEmpty()) {
            ToastUtils.show(mActivity, "请输入密码");
        } else {
            //假的进度对话框,并进度条旋转动画
            final Dialog dialog = new Dialog(mActivity, ResUtils.getResById(mActivity, "style_my_dialog", "style"));
            dialog.setCancelable(false);
            View view = LayoutInflater.from(mActivity)
                    .inflate(ResUtils.getResById(mActivity, "dialog_login", "layout"), null);
            ImageView imageProgress = view.findViewById(ResUtils.getResById(mActivity, "image_progress", "id"));
            TextView textAccount = view.findViewById(ResUtils.getResById(mActivity, "text_account", "id"));
            textAccount.setText(username);
            // One full turn (0 to 180 to 360 degrees) every 1000 ms, repeated until the dialog's
            // view is dropped.
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageProgress, "rotation", 0f, 180f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();

            dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.show();
            // The request is sent 1500 ms after the dialog appears; username and password are
            // final because the anonymous Runnable captures them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> param = new HashMap<>();
                    param.put("username", username);
                    param.put("password", password);

                    // This callback type also receives onFailure, and in this file it is the only
                    // place that reports result 2 to the game, with an empty message, before
                    // closing the dialog.
                    HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/login/MemberLogin", param, new HttpHelper.HttpCallbacks() {
                        @Override
                        public void onSuccess(String result) {

                            final LoginBean login = new Gson().fromJson(result, LoginBean.class);
                            // The server's msg is shown whatever the code, so a successful login
                            // also produces a toast.
                            ToastUtils.show(mActivity, login.getResult().getMsg());
                            // On 200 the game is told first, then the float-window request goes
                            // out, the session is stored, the view is closed and the welcome popup
                            // is shown; the float request is asynchronous, so its reply arrives
                            // after this block.
                            if (login.getResult().getCode() == 200) {
                                notifyLoginSuccess(login);

                                //创建浮动按钮
                                createFloatWindow();

                                LoginInfoHelper.getInstance().login(mActivity, login);
                                mLoginView.finishActivity();
                                OblarexSdk.INSTANCE.showWelcomePopup();
                            }
                            // Dismissed for every parsed reply, so a rejected login leaves the
                            // user on the form.
                            dialog.dismiss();

                        }

                        @Override
                        public void onFailure() {
                            OblarexSdk.INSTANCE.mCallback.onResult(2, "");
                            dialog.dismiss();
                        }
                    });
                }
            }, 1500);
        }
    }

    //创建浮动按钮
    private void createFloatWindow() {
        // Sends no parameters; on code 200 with status 1 the raw JSON string, not the parsed bean,
        // is stored under SP_FLOAT_CONTROL, and the window is shown over
        // OblarexSdk.INSTANCE.mActivity rather than the presenter's activity.
        HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/Member/GetFrame", null, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                FloatBean floatBean = JSONObject.parseObject(result, FloatBean.class);
                // A 200 reply whose status is not 1 does nothing at all; only a non-200 code shows
                // a toast.
                if (floatBean.getResult().getCode() == 200) {
                    //浮动窗口是否开启
                    if (floatBean.getResult().getStatus() == 1) {
                        SPHelper.putString(mActivity, ConstantPool.SP_FLOAT_CONTROL, result);
                        FloatWindow.getInstance().showFloatWindow(OblarexSdk.INSTANCE.mActivity);
                    }
                } else {
                    ToastUtils.show(mActivity, floatBean.getResult().getMsg());
                }
            }
        });
    }

    //通知游戏登陆成功的信息
    private void notifyLoginSuccess(LoginBean login) {
        // Builds {"userid":…, "token":…} with fastjson and sends it with result 1; doBindingPhone
        // builds the same payload inline.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", login.getResult().getUserid());
        jsonObject.put("token", login.getResult().getToken());
        OblarexSdk.INSTANCE.mCallback.onResult(1, jsonObject.toString());
    }

    @Override
    public void doSendVerifyCode(final String type, String mobile, TextView textVerify) {
        // Only an empty string is rejected, with no trim, so a number of spaces goes to the
        // server.
        if (mobile.isEmpty()) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else {
            // Captured before the request so that createDelayed, which runs in the callback, can
            // drive this label.
            mTextVerify = textVerify;
            Map<String, String> param = new HashMap<>();
            param.put("mobile", mobile);
            // send_code is the AppHelper.MD5 of the number, sent alongside it; send_type is the
            // caller's type, passed through unchanged.
            param.put("send_code", AppHelper.MD5(mobile));
            param.put("send_type", type);
            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/sms/SendMsg", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                    if (loginBean.getResult().getCode() == 200) {
                        // The countdown starts only after the server accepts the send; on
                        // rejection the label stays clickable and msg is shown.
                        createDelayed();
                    } else {
                        ToastUtils.show(mActivity, loginBean.getResult().getMsg());
                    }
                }
            });
        }
    }

    //重置验证码
    @Override
    public void doResetVerify() {
        // After a countdown has started, this restores the label, re-enables it and removes the
        // pending tick, which stops the countdown.
        if (mHandler != null) {
            mTextVerify.setText("获取验证码");
            mTextVerify.setClickable(true);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    //注册
    @Override
    public void doRegister(String username, String mobile_code, String password) {
        // The username field is checked with the phone-number message and sent as username, so
        // registration takes the phone number in that field.
        if (username.isEmpty()) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else if (mobile_code.isEmpty()) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else if (password.isEmpty()) {
            ToastUtils.show(mActivity, "密码不能为空");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("username", username);
            param.put("password", password);
            param.put("mobile_code", mobile_code);
            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/register/MemberRegister", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                    ToastUtils.show(mActivity, loginBean.getResult().getMsg());
                    if (loginBean.getResult().getCode() == 200) {
                        // On success the user goes back to AccountFragment to sign in; no session
                        // is stored and the game is not notified.
                        FragmentHelper.getInstance().switchFragment(AccountFragment.class);
                    }
                }
            });
        }
    }

    //找回密码
    @Override
    public void doFindPass(String mobile, String mobile_code, String password) {
        if (mobile.isEmpty()) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else if (mobile_code.isEmpty()) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else if (password.isEmpty()) {
            ToastUtils.show(mActivity, "密码不能为空");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("mobile", mobile);
            param.put("password", password);
            param.put("mobile_code", mobile_code);
            // Same endpoint as doAlertPass, but here the number and the code come from the form.
            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/login/FindPassByPhone", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                    ToastUtils.show(mActivity, bean.getResult().getMsg());
                    if (bean.getResult().getCode() == 200) {
                        FragmentHelper.getInstance().switchFragment(AccountFragment.class);
                    }
                }
            });
        }
    }

    @Override
    public void doWechatLogin() {
        ToastUtils.show(mActivity, "暂未开放");

    }

    @Override
    public void doQQLogin() {
        // Hands the login to OblarexSdk, passing AccountFragment's class name along with the
        // activity.
        OblarexSdk.INSTANCE.qq(mActivity, AccountFragment.class.getName());
    }

    @Override
    public void doTouristLogin() {
        // Quick registration with no parameters; on 200 the server-issued username and password go
        // through doLogin, so a guest login also shows the dialog and waits 1500 ms.
        HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/register/quickregister", null, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                if (bean.getResult().getCode() == 200) {
                    doLogin(bean.getResult().getUsername(), bean.getResult().getPassword());
                } else {
                    ToastUtils.show(mActivity, bean.getResult().getMsg());
                }
            }
        });
    }

    //绑定手机号
    @Override
    public void doBindingPhone(final String mobile, String mobile_code) {
        if (mobile.isEmpty()) {
            ToastUtils.show(mActivity, "手机号不能为空");
        } else if (mobile_code.isEmpty()) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", mobile);
            // Uses the user id of the session held by LoginInfoHelper, so the account being bound
            // is the one already signed in.
            param.put("userid", LoginInfoHelper.getInstance().getUserId());
            param.put("mobile_code", mobile_code);
            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/login/BindPhone", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = JSONObject.parseObject(result, LoginBean.class);
                    ToastUtils.show(mActivity, loginBean.getResult().getMsg());
                    if (loginBean.getResult().getCode() == 200) {
                        // setBindPhone is called twice, once with the flag and once with the
                        // number, and the username becomes the mobile both in memory and in
                        // SP_USER_NAME.
                        LoginInfoHelper.getInstance().setBindPhone(true);//绑定状态
                        LoginInfoHelper.getInstance().setBindPhone(mobile);
                        LoginInfoHelper.getInstance().setUserName(mobile);
                        SPHelper.putString(mActivity, ConstantPool.SP_USER_NAME, mobile);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userid", loginBean.getResult().getUserid());
                        jsonObject.put("token", loginBean.getResult().getToken());
                        // Binding completes a login: result 1 with the userid and token from this
                        // reply, the same shape as notifyLoginSuccess.
                        OblarexSdk.INSTANCE.mCallback.onResult(1, jsonObject.toString());

                        mLoginView.finishActivity();
                    }
                }
            });
        }
    }

    @Override
    public void doAlertPass(final String password) {
        if (password.isEmpty())
            ToastUtils.show(mActivity, "密码不能为空");
        else {
            HashMap<String, String> param = new HashMap<>();
            // The mobile is the stored bound number and the code is read from SP_VERIFY, so only
            // the new password comes from the caller.
            param.put("mobile", LoginInfoHelper.getInstance().getBindPhone());
            param.put("password", password);
            param.put("mobile_code", SPHelper.getString(mActivity, ConstantPool.SP_VERIFY));

            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/login/FindPassByPhone", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = JSONObject.parseObject(result, LoginBean.class);
                    ToastUtils.show(mActivity, loginBean.getResult().getMsg());
                    if (loginBean.getResult().getCode() == 200) {
                        // The password is updated in memory and in SP_USER_PASSWORD only after the
                        // server accepts it.
                        LoginInfoHelper.getInstance().setUserPassword(password);
                        SPHelper.putString(mActivity, ConstantPool.SP_USER_PASSWORD, password);
                        mLoginView.finishActivity();
                    }
                }
            });

        }

    }

    @Override
    public void doCheckVerify(String mobile_code) {
        if (mobile_code.trim().isEmpty()) {
            ToastUtils.show(mActivity, "验证码不能为空");
        } else {

            HashMap<String, String> param = new HashMap<>();
            // Checks the code against the stored bound number and user id; success moves to
            // BindingFragment, failure only shows a toast.
            param.put("mobile", LoginInfoHelper.getInstance().getBindPhone());
            param.put("userid", LoginInfoHelper.getInstance().getUserId());
            param.put("mobile_code", mobile_code);

            HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/login/CheckMemberPhone", param, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = JSONObject.parseObject(result, LoginBean.class);
                    if (loginBean.getResult().getCode() == 200) {
                        FragmentHelper.getInstance().switchFragment(BindingFragment.class);
                    } else {
                        ToastUtils.show(mActivity, loginBean.getResult().getMsg());
                    }
                }
            });
        }
    }

    //获取客服信息
    @Override
    public void doGetServerInfo() {

        HttpHelper.getInstance().post(mActivity, "https://api.sdk-server.example/Member/GetCustom", null, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = JSONObject.parseObject(result, LoginBean.class);
                // custominfo is handed to the view without checking the reply code.
                mLoginView.setServerInfo(loginBean.getResult().getCustominfo());
            }
        });
    }

    //验证码倒计时
    private void createDelayed() {
        // Trace: 60秒 is shown at once, then 59秒 … 1秒 after each further 1000 ms; on the 60th tick
        // mCodeTime is 0, so the label reads 重发 and becomes clickable again.
        mTextVerify.setClickable(false);
        mCodeTime = 60;
        mHandler = new Handler();
        mTextVerify.setText(mCodeTime-- + "秒");
        mRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.d("Runnable:" + mCodeTime);
                if (mCodeTime == 0) {
                    mTextVerify.setText("重发");
                    mTextVerify.setClickable(true);
                    // Not reposting at zero ends the loop; removeCallbacks also drops any other
                    // queued copy of this runnable.
                    mHandler.removeCallbacks(this);
                } else {
                    mTextVerify.setText(mCodeTime-- + "秒");
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick is delayed because 60秒 is already on the label.
        mHandler.postDelayed(mRunnable, 1000);
    }


}
