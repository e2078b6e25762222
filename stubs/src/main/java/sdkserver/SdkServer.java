/*
 * Stand-in for the SDK's server (sign-in, SMS and billing), which can't be had here: a JDK
 * HttpServer on 127.0.0.1 serving each path that the app posts to. Users, SMS codes (printed,
 * never sent), roles and orders are kept in memory. Every reply is {"result":{...}} with code 200
 * on success and another code with a message otherwise. An order's payurl is a page of this
 * server that never reports paid.
 */
package sdkserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {

    public static class User {
        public String userId;
        public String username;
        public String password;
        public String phone;
        public String token;
        public String openId;
    }

    private final String mAppId;
    private final String mAppToken;
    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final List<User> mUsers = new ArrayList<>();
    /** The last code sent, by send type and phone: "login:13800000000". */
    private final Map<String, String> mCodes = new HashMap<>();
    /** Roles by user id and role id, each the last fields posted. */
    public final Map<String, Map<String, String>> roles = new HashMap<>();
    /** Orders by order id, each the fields posted. */
    public final Map<String, Map<String, String>> orders = new HashMap<>();
    /** Service contacts that Member/GetCustom answers. */
    public String servicePhone = "4008001234";
    public String serviceQQ = "800012345";
    public String serviceQQGroup = "123456789";
    /** Whether Member/GetFrame allows the float button. */
    public boolean floatEnabled = true;

    /**
     * @param appId    the game's app id, as the app stores it (signs are checked against it)
     * @param appToken the game's app key, as the app stores it
     */
    public SdkServer(String appId, String appToken) throws IOException {
        mAppId = appId;
        mAppToken = appToken;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** @return the base URL, http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized User addUser(String username, String password, String phone) {
        User user = new User();
        user.userId = String.valueOf(10000 + mUsers.size() + 1);
        user.username = username;
        user.password = password;
        user.phone = phone;
        user.token = UUID.randomUUID().toString().replace("-", "");
        mUsers.add(user);
        return user;
    }

    public synchronized User findUser(String name) {
        for (User user : mUsers) {
            if (name.equals(user.username) || name.equals(user.phone) || name.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    /** @return the last code sent to the phone for the type, or null */
    public synchronized String lastCode(String type, String phone) {
        return mCodes.get(type + ":" + phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.startsWith("/pay/") && orders.containsKey(path.substring(5))) {
            send(exchange, "text/html", "<html><body>订单 " + path.substring(5) + " 等待支付</body></html>");
            return;
        }
        JSONObject result;
        switch (path) {
            case "/login/MemberLogin": result = memberLogin(p); break;
            case "/register/quickregister": result = quickRegister(); break;
            case "/register/MemberRegister": result = memberRegister(p); break;
            case "/sms/SendMsg": result = sendMsg(p); break;
            case "/login/FindPassByPhone": result = findPass(p); break;
            case "/login/CheckMemberPhone": result = checkPhone(p); break;
            case "/login/BindPhone": result = bindPhone(p); break;
            case "/Member/GetCustom": result = getCustom(); break;
            case "/Member/GetFrame": result = ok("").fluentPut("status", floatEnabled ? 1 : 0); break;
            case "/Role/CreateRole": result = createRole(p); break;
            case "/Order/CreatOrder": result = createOrder(p); break;
            case "/register/QQQuick": result = qqQuick(p); break;
            case "/channel/channelcheck": result = channelCheck(p); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, "application/json", new JSONObject().fluentPut("result", result).toJSONString());
    }

    private JSONObject memberLogin(Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        User user = findUser(name);
        if (user != null && password.equals(user.password)) {
            return loginResult(user, "登录成功");
        }
        String code = lastCode("login", name);
        if (code != null && code.equals(password)) {
            mCodes.remove("login:" + name);
            if (user == null) {
                user = addUser(name, randomCode(), name);
            }
            return loginResult(user, "登录成功");
        }
        return fail(201, "用户名或密码错误");
    }

    private JSONObject quickRegister() {
        User user = addUser("yk" + (100000 + mUsers.size() + 1), randomCode(), null);
        return loginResult(user, "注册成功");
    }

    private JSONObject memberRegister(Map<String, String> p) {
        String phone = p.getOrDefault("username", "");
        if (!checkCode("register", phone, p.get("mobile_code"))) {
            return fail(202, "验证码错误");
        }
        if (findUser(phone) != null) {
            return fail(203, "该手机号已注册");
        }
        addUser(phone, p.get("password"), phone);
        return ok("注册成功");
    }

    private JSONObject sendMsg(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty() || !md5(mobile).equals(p.get("send_code"))) {
            return fail(204, "短信签名错误");
        }
        String code = randomCode();
        mCodes.put(p.get("send_type") + ":" + mobile, code);
        System.out.println("SdkServer SMS to " + mobile + " (" + p.get("send_type") + "): " + code);
        return ok("验证码已发送");
    }

    private JSONObject findPass(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        User user = findUser(mobile);
        if (!checkCode("findpass", mobile, p.get("mobile_code"))) {
            return fail(202, "验证码错误");
        }
        if (user == null || !mobile.equals(user.phone)) {
            return fail(205, "该手机号未绑定账号");
        }
        user.password = p.get("password");
        return ok("密码修改成功");
    }

    private JSONObject checkPhone(Map<String, String> p) {
        if (!checkCode("removephone", p.getOrDefault("mobile", ""), p.get("mobile_code"))) {
            return fail(202, "验证码错误");
        }
        return ok("验证成功");
    }

    private JSONObject bindPhone(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        User user = findUser(p.getOrDefault("userid", ""));
        if (!checkCode("bindphone", mobile, p.get("mobile_code"))) {
            return fail(202, "验证码错误");
        }
        User owner = findUser(mobile);
        if (user == null || (owner != null && owner != user)) {
            return fail(206, "该手机号已绑定其它账号");
        }
        user.phone = mobile;
        user.username = mobile;
        return loginResult(user, "绑定成功");
    }

    private JSONObject getCustom() {
        JSONObject info = new JSONObject().fluentPut("phone", servicePhone)
                .fluentPut("qqnumber", serviceQQ).fluentPut("qunnumber", serviceQQGroup);
        return ok("").fluentPut("custominfo", info);
    }

    private JSONObject createRole(Map<String, String> p) {
        User user = findUser(p.getOrDefault("userid", ""));
        if (user == null) {
            return fail(207, "用户不存在");
        }
        if (!md5(mAppId + mAppToken + user.token + p.get("roleid")).equals(p.get("sign"))) {
            return fail(208, "签名错误");
        }
        roles.put(user.userId + ":" + p.get("roleid"), p);
        return ok("角色已保存");
    }

    private JSONObject createOrder(Map<String, String> p) {
        User user = findUser(p.getOrDefault("userid", ""));
        if (user == null) {
            return fail(207, "用户不存在");
        }
        if (!md5(user.token + mAppId + p.get("serverid")).equals(p.get("sign"))) {
            return fail(208, "签名错误");
        }
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return fail(209, "充值金额错误");
        }
        String way = p.getOrDefault("way", "");
        if (!way.equals("WXPAY") && !way.equals("WAPALIPAY") && !way.equals("WALLET")) {
            return fail(210, "不支持的支付方式");
        }
        String orderId = String.valueOf(System.currentTimeMillis()) + orders.size();
        orders.put(orderId, p);
        return ok("下单成功").fluentPut("payurl", getUrl() + "/pay/" + orderId);
    }

    private JSONObject qqQuick(Map<String, String> p) {
        String openId = p.getOrDefault("openid", "");
        if (openId.isEmpty() || p.getOrDefault("access_token", "").isEmpty()) {
            return fail(211, "QQ授权失败");
        }
        for (User user : mUsers) {
            if (openId.equals(user.openId)) {
                return loginResult(user, "登录成功");
            }
        }
        User user = addUser("qq" + (100000 + mUsers.size() + 1), randomCode(), null);
        user.openId = openId;
        return loginResult(user, "登录成功");
    }

    private JSONObject channelCheck(Map<String, String> p) {
        User user = findUser(p.getOrDefault("uid", ""));
        if (user == null || !user.token.equals(p.get("session"))) {
            return fail(212, "登录校验失败");
        }
        return ok("").fluentPut("uid", user.userId);
    }

    private JSONObject loginResult(User user, String msg) {
        return ok(msg).fluentPut("userid", user.userId).fluentPut("token", user.token)
                .fluentPut("username", user.username).fluentPut("password", user.password)
                .fluentPut("isphone", user.phone == null ? 0 : 1).fluentPut("phone", user.phone);
    }

    private boolean checkCode(String type, String phone, String code) {
        String sent = lastCode(type, phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        mCodes.remove(type + ":" + phone);
        return true;
    }

    private String randomCode() {
        return String.format("%06d", mRandom.nextInt(1000000));
    }

    private static JSONObject ok(String msg) {
        return fail(200, msg);
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }

    private static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
