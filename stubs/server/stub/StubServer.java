/*
 * Serves JSON POST bodies on a random loopback port and dispatches them by path under one lock.
 * Each result is wrapped as code 0 with data, or as a Fail's code and message, and every reply
 * uses HTTP status 200. Open ids u1, u2… and order ids o1, o2… are counted from the map sizes.
 * Order creation checks an MD5 sign built from the order's non-empty fields other than sign,
 * sorted by key as key=value& and followed by key=payKey. For a verified minor it also applies age
 * limits: at age 15, a 6000 payment exceeds the 5000 single limit (61003). A payment of 5000 on
 * top of 16000 already paid comes to 21000, which exceeds the 20000 monthly limit (61004). A
 * galaxy cost is price × rate / 100, so 600 at rate 10 costs 60.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's backend server, on loopback. It keeps devices, users, tokens and orders in
 * memory and computes each answer from the request: {"code", "message", "data"}. Orders stay unpaid
 * and coin balances zero until a test calls markPaid or setCoins.
 */
public class StubServer {
    /** The service config that init fetches; a test sets its switches. */
    public final JSONObject serviceConfig = new JSONObject();
    /** When set, a device must pass real-name verification before its visitor login (50000). */
    public boolean realNameBeforeVisitorLogin;
    /** Galaxy coins per yuan; 0 when the app does not take galaxy coins. */
    public int galaxyRate;
    public final Map<String, String> punishments = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();
    private final Set<String> verifiedDevices = new HashSet<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();
    private final String payKey;
    private final HttpServer http;

    public StubServer(String payKey) throws Exception {
        this.payKey = payKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                respond(exchange);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void markPaid(String orderId) throws Exception {
        orders.get(orderId).put("paid", true);
    }

    public synchronized void setCoins(String openId, int balance) {
        coins.put(openId, balance);
    }

    /** A user of the given login type, logged in with a fresh token (e.g. a Douyin account). */
    public synchronized JSONObject addUser(String loginType) throws Exception {
        return login(newUser(loginType).put("douyin_bound", "douyin".equals(loginType)));
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders.values());
    }

    private void respond(HttpExchange exchange) {
        JSONObject resp = new JSONObject();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String body = buf.toString("UTF-8");
            try {
                JSONObject data;
                synchronized (this) {
                    data = answer(exchange.getRequestURI().getPath(), new JSONObject(body.isEmpty() ? "{}" : body));
                }
                resp.put("code", 0).put("message", "success").put("data", data);
            } catch (Fail f) {
                resp.put("code", f.code).put("message", f.getMessage());
            }
            byte[] out = resp.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JSONObject answer(String path, JSONObject req) throws Exception {
        switch (path) {
            case "/sdk/service_config":
                return serviceConfig;
            case "/account/visitor_login": {
                String did = req.optString("did");
                if (did.isEmpty()) {
                    throw new Fail(10002, "设备号为空");
                }
                if (realNameBeforeVisitorLogin && !verifiedDevices.contains(did)) {
                    throw new Fail(50000, "请先完成实名认证");
                }
                if (!devices.containsKey(did)) {
                    devices.put(did, newUser("guest").getString("open_id"));
                }
                return login(users.get(devices.get(did)));
            }
            case "/account/auto_login":
            case "/account/info":
                return user(req).put("token", req.optString("token"));
            case "/account/onekey":
                return oneKey(req);
            case "/account/unbind_douyin": {
                JSONObject user = user(req);
                if (!user.optBoolean("douyin_bound")) {
                    throw new Fail(20003, "未绑定抖音账号");
                }
                return user.put("douyin_bound", false);
            }
            case "/account/close": {
                JSONObject user = user(req).put("closed", true);
                tokens.values().removeAll(Collections.singleton(user.getString("open_id")));
                return new JSONObject();
            }
            case "/account/nickname": {
                String nickname = req.optString("nickname");
                if (nickname.isEmpty() || nickname.length() > 16) {
                    throw new Fail(30001, "昵称需为1到16个字符");
                }
                return user(req).put("nickname", nickname);
            }
            case "/realname/verify":
                return verify(req);
            case "/punish/info": {
                String message = punishments.get(user(req).getString("open_id"));
                return new JSONObject().put("punished", message != null).put("message", message);
            }
            case "/pay/support":
                checkLimit(user(req), req.optLong("amount"));
                return new JSONObject().put("message", "支持支付");
            case "/pay/create":
                return createOrder(user(req), signed(req), "pay_token", "pay_url", url() + "/cashier?");
            case "/pay/create_no_account":
                return createOrder(null, signed(req), "order_token", "order_data", "");
            case "/pay/galaxy/support":
                user(req);
                if (galaxyRate <= 0) {
                    throw new Fail(62000, "不支持小鱼币支付");
                }
                return new JSONObject().put("rate", galaxyRate).put("cost", req.optLong("price") * galaxyRate / 100);
            case "/pay/galaxy/pay": {
                String openId = user(req).getString("open_id");
                JSONObject order = signed(req);
                long cost = order.optLong("total_amount") * galaxyRate / 100;
                int balance = coins.containsKey(openId) ? coins.get(openId) : 0;
                if (galaxyRate <= 0 || balance < cost) {
                    throw new Fail(62001, "小鱼币余额不足");
                }
                coins.put(openId, (int) (balance - cost));
                return new JSONObject().put("balance", balance - cost);
            }
            case "/pay/state": {
                JSONObject order = orders.get(req.optString("order_id"));
                if (order == null || !order.getString("token").equals(req.optString("token"))) {
                    throw new Fail(60002, "订单不存在");
                }
                return new JSONObject().put("paid", order.getBoolean("paid"));
            }
            default:
                throw new Fail(404, "未知接口 " + path);
        }
    }

    private JSONObject newUser(String loginType) throws Exception {
        String openId = "u" + (users.size() + 1);
        JSONObject user = new JSONObject().put("open_id", openId).put("login_type", loginType).put("nickname", "");
        users.put(openId, user);
        return user;
    }

    private JSONObject login(JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("open_id"));
        return user.put("token", token);
    }

    /** The user the request's token belongs to; 10001 for an unknown or closed one. */
    private JSONObject user(JSONObject req) throws Exception {
        JSONObject user = users.get(tokens.get(req.optString("token")));
        if (user == null || user.optBoolean("closed")) {
            throw new Fail(10001, "登录已失效，请重新登录");
        }
        return user;
    }

    private JSONObject oneKey(JSONObject req) throws Exception {
        String[] line;
        try {
            line = new String(Base64.getDecoder().decode(req.optString("carrier_token"))).split(":");
        } catch (IllegalArgumentException e) {
            line = new String[0];
        }
        if (line.length != 3) {
            throw new Fail(20001, "运营商认证失败");
        }
        String phone = line[2];
        if ("bind".equals(req.optString("type"))) {
            JSONObject user = user(req);
            if (phones.containsKey(phone)) {
                throw new Fail(20002, "该手机号已绑定其他账号");
            }
            phones.put(phone, user.getString("open_id"));
            return user.put("login_type", "phone").put("token", req.optString("token"));
        }
        if (!phones.containsKey(phone)) {
            phones.put(phone, newUser("phone").getString("open_id"));
        }
        return login(users.get(phones.get(phone)));
    }

    /** Checks name and ID number; the age comes from the birth date in the number. */
    private JSONObject verify(JSONObject req) throws Exception {
        String id = req.optString("id_no");
        int age;
        try {
            if (req.optString("name").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                throw new IllegalArgumentException();
            }
            age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (Exception e) {
            throw new Fail(40002, "姓名或身份证号不合法");
        }
        verifiedDevices.add(req.optString("did"));
        JSONObject user = users.get(tokens.get(req.optString("token")));
        JSONObject result = new JSONObject().put("is_identify_validated", true).put("is_adult", age >= 18);
        if (user != null) {
            user.put("is_identify_validated", true).put("is_adult", age >= 18).put("age", age);
        }
        return result;
    }

    /** Minors: under 8 may not pay; under 16 and under 18 have a single and a monthly limit in fen. */
    private void checkLimit(JSONObject user, long amount) throws Fail {
        if (!user.optBoolean("is_identify_validated") || user.optBoolean("is_adult")) {
            return;
        }
        int age = user.optInt("age");
        long month = amount;
        for (JSONObject order : orders.values()) {
            month += user.optString("open_id").equals(order.optString("open_id")) && order.optBoolean("paid") ? order.optLong("amount") : 0;
        }
        if (age < 8) {
            throw new Fail(61002, "未满8周岁的用户无法充值");
        }
        if (amount > (age < 16 ? 5000 : 10000)) {
            throw new Fail(61003, "超出单次充值限额");
        }
        if (month > (age < 16 ? 20000 : 40000)) {
            throw new Fail(61004, "超出每月充值限额");
        }
    }

    /** The request's order JSON, its sign checked with the app's pay key. */
    private JSONObject signed(JSONObject req) throws Exception {
        JSONObject order = new JSONObject(req.optString("order", "{}"));
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = order.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = order.optString(key);
            if (!key.equals("sign") && !value.isEmpty()) {
                text.append(key).append('=').append(value).append('&');
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(payKey).toString().getBytes("UTF-8"));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(order.optString("sign"))) {
            throw new Fail(60001, "签名校验失败");
        }
        return order;
    }

    private JSONObject createOrder(JSONObject user, JSONObject order, String tokenKey, String dataKey, String prefix) throws Exception {
        if (user != null) {
            checkLimit(user, order.optLong("total_amount"));
        }
        String orderId = "o" + (orders.size() + 1);
        String token = UUID.randomUUID().toString();
        orders.put(orderId, new JSONObject().put("order_id", orderId).put("token", token).put("paid", false)
                .put("amount", order.optLong("total_amount")).put("open_id", user == null ? order.optString("cp_user_id") : user.getString("open_id")));
        return new JSONObject().put("order_id", orderId).put(tokenKey, token)
                .put(dataKey, prefix + "order_id=" + orderId + "&token=" + token);
    }

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
