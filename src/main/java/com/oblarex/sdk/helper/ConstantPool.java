/*
 * Shared keys and addresses for the SDK: SharedPreferences keys used with SPHelper, server
 * endpoints built as paths under URL_BASE, and names for verification code types. OblarexSdk, for
 * example, stores the app id, token and channel under the SP_ keys.
 */
package com.oblarex.sdk.helper;

public class ConstantPool {
    // SharedPreferences Keys
    public static final String SP_APP_ID = "sp_app_id"; // 用户APPID
    public static final String SP_APP_TOKEN = "sp_app_token"; // 用户TOKEN
    public static final String SP_USER_NAME = "sp_user_name"; // 用户名称
    public static final String SP_LOGIN_INFO = "sp_login_info"; // 用户信息
    public static final String SP_CHANNEL = "sp_channel"; // 渠道名称
    public static final String SP_IMEI = "sp_imei";
    public static final String SP_USER_PASSWORD = "sp_user_password"; // 用户密码
    public static final String SP_FLOAT_CONTROL = "sp_float_control"; // 浮窗控制
    public static final String SP_IS_SHOW_QUICK = "sp_is_show_quick"; // 显示快速注册文本
    public static final String SP_VERIFY = "sp_verify"; // 验证码

    // 服务器请求地址
    public static final String URL_BASE = "https://api.gameplatform.example/";
    /**
     * Every server endpoint here except URL_QQ is URL_BASE plus a path, so changing the host only
     * needs URL_BASE edited.
     */
    public static final String URL_LOGIN = URL_BASE + "login/MemberLogin"; // 登录
    public static final String URL_QUICK_REGISTER = URL_BASE + "register/quickregister"; // 快速注册
    public static final String URL_REGISTER = URL_BASE + "register/MemberRegister"; // 注册
    public static final String URL_CREATE_ORDER = URL_BASE + "Order/CreatOrder"; // 支付
    public static final String URL_GET_SERVER = URL_BASE + "Member/GetCustom"; // 游戏服务器地址
    public static final String URL_FLOAT_CONTROL = URL_BASE + "Member/GetFrame"; // 控制参数
    public static final String URL_CHECK_VERIFY = URL_BASE + "login/CheckMemberPhone"; // 验证验证码
    public static final String URL_VERIFY_CODE = URL_BASE + "sms/SendMsg"; // 发送验证码
    public static final String URL_BINDING_PHONE = URL_BASE + "login/BindPhone"; // 绑定手机
    public static final String URL_CREATE_ROLE = URL_BASE + "Role/CreateRole"; // 创建角色
    /**
     * Same path as URL_CREATE_ROLE. Create and update requests differ only in the extra viplevel,
     * balance and amount fields that OblarexSdk.updateRole sends.
     */
    public static final String URL_UPDATE_ROLE = URL_BASE + "Role/CreateRole"; // 更新角色信息
    public static final String URL_FIND_PASS = URL_BASE + "login/FindPassByPhone"; // 验证验证码,找回密码
    /**
     * An absolute address on another host with its own query string, not built on URL_BASE.
     */
    public static final String URL_QQ = "https://xui.ptlogin2.qq.com/cgi-bin/xlogin?appid=YOUR_PTLOGIN_APP_ID&pt_3rd_aid=YOUR_QQ_APP_ID&daid=383&pt_skey_valid=1&style=35&s_url=http%3A%2F%2Fconnect.qq.com&refer_cgi=authorize&which=&auth_time=1470121319621&client_id=YOUR_QQ_APP_ID&src=1&state=&response_type=token&scope=add_share%2Cadd_topic%2Clist_album%2Cupload_pic%2Cget_simple_userinfo&redirect_uri=auth%3A%2F%2Ftauth.qq.com%2F";
    public static final String URL_QQ_LOGIN = URL_BASE + "register/QQQuick"; // QQ登录
    /**
     * Same path as URL_FIND_PASS.
     */
    public static final String URL_ALERT_PASS = URL_BASE + "login/FindPassByPhone"; // 修改密码

    // 验证码类型
    public static final String CODE_TYPE_BIND_PHONE = "bindphone"; // 绑定手机
    /**
     * Plain string values naming the purpose of a verification code, such as binding a phone,
     * registering, unbinding or recovering a password.
     */
    public static final String CODE_TYPE_REGISTER = "register"; // 注册
    public static final String CODE_TYPE_REMOVE_PHONE = "removephone"; // 解绑
    public static final String CODE_TYPE_FIND_PASS = "findpass"; // 找回密码
}
