// Stand-in for the game's login/billing server (the /Api/* backend of both SDK cores): accounts kept in memory, billing always unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

/**
 * Settings (system properties, read on every request): backend.appKey (the key the game passes to init,
 * default YOUR_APP_KEY), backend.update ("0" none, "1" optional, "2" forced), backend.notice ("true" shows the
 * notice), backend.updateContent and backend.noticeContent (their texts), backend.channel ("184" = fused channel),
 * backend.antiAddiction ("0" = on), backend.forceRealName ("1" = forced), backend.offline (a userCode: that user's
 * requests are answered with code 3, forced offline), backend.patch (a patch version: init offers it, served under
 * /download/, when it is above the "patch" version the client sends).
 */
public class BackendServer {
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();      // userCode -> account
    private final Map<String, String> smsCodes = new HashMap<>();       // mobile -> code sent
    private final Map<String, String> loginCodes = new HashMap<>();     // mobile -> code it last logged in with (auto login, codeType 1)
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> roles = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> ownGifts = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();  // path -> its last request's parameters
    private final AtomicInteger serial = new AtomicInteger();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The roles reported so far (Basic/Role, onlineReport), each with its userCode. */
    public synchronized List<JsonObject> roles() {
        return new ArrayList<>(roles);
    }

    /** The paths requested so far, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The parameters of the last request to this path (null if none). */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued to this mobile (what the text message would carry). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }

    private static String appKey() {
        return System.getProperty("backend.appKey", "YOUR_APP_KEY");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if ("/report".equals(path)) {  // anti-addiction state report (form fields userCode, game_id, real, adult)
                String form = "&" + body + "&";  // not verified or not adult: code 1 with the anti-addiction notice
                JsonObject reply = form.contains("&real=1&") && form.contains("&adult=1&") ? obj("status", 1, "code", 0, "msg", "已记录")
                        : obj("status", 1, "code", 1, "msg", "您未实名认证或未成年，游戏时间受防沉迷限制");
                send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = JsonParser.parseString(body).getAsJsonObject();
            String uid = env.has("Uid") ? env.get("Uid").getAsString() : null;
            Map<String, String> q = readParams(env.get("Data").getAsString(), uid);
            lastParams.put(path, q);
            if (uid != null && uid.equals(System.getProperty("backend.offline"))) {
                JsonObject reply = obj("Code", 3, "Msg", "您的账号已在其他设备登录");
                reply.addProperty("Data", des(Cipher.ENCRYPT_MODE, obj("Msg", "您的账号已在其他设备登录").toString(), appKey()));
                send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out = new JsonObject();
            String error = q == null ? "签名错误" : route(path, q, uid, base, out);
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", error == null ? 0 : 1);
            reply.addProperty("Msg", error == null ? "成功" : error);
            if (error == null) {
                if (!out.has("Msg")) out.addProperty("Msg", "成功");
                reply.addProperty("Data", des(Cipher.ENCRYPT_MODE, out.toString(), appKey()));
            }
            send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Data = 3DES(k=v&...&sign=md5(values in key order + appKey)), keyed by "" + appKey, or by the user's token + appKey. */
    private Map<String, String> readParams(String data, String uid) {
        List<String> keys = new ArrayList<>();
        if (uid != null) keys.add(token(uid) + appKey());
        keys.add(appKey());
        for (String key : keys) {
            try {
                Map<String, String> q = new TreeMap<>();
                for (String pair : des(Cipher.DECRYPT_MODE, data, key).split("&")) {
                    int i = pair.indexOf('=');
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
                String sign = q.remove("sign");
                StringBuilder sb = new StringBuilder();
                for (String v : q.values()) sb.append(v);
                if (md5(sb + appKey()).equals(sign)) return q;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private String route(String path, Map<String, String> q, String uid, String base, JsonObject out) {
        String userCode = q.containsKey("userCode") ? q.get("userCode") : uid;
        JsonObject user = userCode == null ? null : users.get(userCode);
        String mobile = q.get("mobile");
        switch (path) {
            case "/Api/Basic/Init": {
                JsonObject update = obj("Update", System.getProperty("backend.update", "0"), "Path", base + "/download/game.apk",
                        "Content", System.getProperty("backend.updateContent", "发现新版本，请更新"), "Ver", "2.0");
                boolean notice = Boolean.getBoolean("backend.notice");
                out.add("Update", update);
                int patch = Integer.parseInt(System.getProperty("backend.patch", "0"));
                out.add("Patch", obj("Patch", patch > Integer.parseInt(q.getOrDefault("patch", "1")) ? 1 : 0,
                        "Path", base + "/download/patch_dex.jar", "Ver", patch));
                out.add("Notice", obj("Notice", notice ? 0 : 1, "Content", notice ? System.getProperty("backend.noticeContent", "系统公告：服务器维护已完成") : ""));
                copy(out, obj("Login", "true", "SimulatorMsg", "本游戏禁止在模拟器上注册并登录",
                        "Channel", System.getProperty("backend.channel", "0"), "onlineTime", 300,
                        "QQ", id("qq" + q.get("gid")), "Phone", "400-" + id(q.get("gid")), "QQGroup", id("group" + q.get("gid")),
                        "Agreement", base + "/page/agreement", "Privacy", base + "/page/privacy",
                        "Timeout", 15, "FallbackTimeout", 15, "AutoLogin", 0, "WelcomeMessage", ""));
                return null;
            }
            case "/Api/Basic/Login": {
                JsonObject u = findByName(q.get("userName"));
                if (u == null) u = newUser(q.get("userName"), q.get("password"), 1, 1, q);
                else if (!str(u, "pwd").equals(q.get("password"))) return "账号或密码错误";
                return login(u, out);
            }
            case "/Api/Basic/AccountRegister":
                if (findByName(q.get("userName")) != null) return "该账号已被注册";
                return login(newUser(q.get("userName"), q.get("password"), parseInt(q.get("oneKey")), 1, q), out);
            case "/Api/Basic/MobileRegister":
            case "/Api/Basic/CodeLogin": {
                boolean again = "1".equals(q.get("codeType")) && q.get("code") != null && q.get("code").equals(loginCodes.get(mobile));
                if (!again && !checkCode(mobile, q.get("code"))) return "验证码错误";
                JsonObject u = findByMobile(mobile);
                if (u != null && path.endsWith("MobileRegister")) return "该手机号已注册";
                if (u == null) {
                    u = newUser(mobile, q.containsKey("password") ? q.get("password") : "", 1, 2, q);
                    copy(u, obj("Mobile", 0, "MobileNum", mobile));
                }
                loginCodes.put(mobile, q.get("code"));
                return login(u, out);
            }
            case "/Api/Basic/FuseLogin": {
                String name = isEmpty(q.get("userName")) ? "fuse_" + q.get("uid") : q.get("userName");
                JsonObject u = findByName(name);
                return login(u != null ? u : newUser(name, "", 1, 4, q), out);
            }
            case "/Api/Basic/FastLogin": {
                String name = "yk" + id(q.get("udid"));
                String pwd = md5(q.get("udid") + appKey()).substring(0, 8);
                JsonObject u = findByName(name);
                if (u == null) u = newUser(name, md5(pwd + pwd), 0, 3, q);
                out.addProperty("password", pwd);
                return login(u, out);
            }
            case "/Api/General/MobileCode": {
                if (isEmpty(mobile) || mobile.length() != 11) return "手机号码格式错误";
                String code = md5(mobile + serial.incrementAndGet()).replaceAll("[^0-9]", "").concat("000000").substring(0, 6);
                smsCodes.put(mobile, code);
                out.addProperty("Msg", "验证码已发送");
                out.addProperty("Code", code);  // stands in for the text message
                return null;
            }
            case "/Api/General/MobilePassword": {
                if (!checkCode(mobile, q.get("code"))) return "验证码错误";
                JsonObject u = findByMobile(mobile);
                if (u == null) return "该手机号未绑定账号";
                u.addProperty("pwd", q.get("password"));
                out.addProperty("Msg", "密码修改成功");
                return null;
            }
            case "/Api/General/AccountPassword":
                if (user == null) return "用户不存在";
                if (!str(user, "pwd").equals(q.get("passwordOld"))) return "原密码错误";
                user.addProperty("pwd", q.get("passwordNew"));
                out.addProperty("Msg", "密码修改成功");
                return null;
            case "/Api/General/RealName": {
                String idCard = q.get("IDCard");
                if (user == null) return "用户不存在";
                if (idCard == null || !idCard.matches("\\d{17}[\\dXx]") || isEmpty(q.get("realName"))) return "身份证信息有误";
                user.addProperty("RealName", q.get("realName"));
                user.addProperty("Card", idCard);
                user.addProperty("IDCard", 0);
                copy(out, obj("Msg", "实名认证成功", "IDCard", 0));
                return null;
            }
            case "/Api/General/UserReal": {
                if (user == null) return "用户不存在";
                String name = str(user, "RealName"), card = str(user, "Card");
                copy(out, obj("Name", name.isEmpty() ? "" : name.charAt(0) + "**",
                        "Card", card.length() < 8 ? card : card.substring(0, 4) + "**********" + card.substring(card.length() - 4)));
                return null;
            }
            case "/Api/General/BindUser": {
                if (user == null) return "用户不存在";
                JsonObject other = findByName(q.get("userName"));
                if (other != null && other != user) return "该账号已被注册";
                copy(user, obj("UserName", q.get("userName"), "AccountName", q.get("userName"), "pwd", q.get("password"), "OneKey", 1));
                copy(out, obj("Msg", "绑定成功", "OneKey", 1));
                return null;
            }
            case "/Api/General/BindMobile":
                if (user == null) return "用户不存在";
                if (!checkCode(mobile, q.get("code"))) return "验证码错误";
                copy(user, obj("Mobile", 0, "MobileNum", mobile));
                copy(out, obj("Msg", "绑定成功", "Mobile", 0));
                return null;
            case "/Api/General/UnbindMobile":
                if (user == null) return "用户不存在";
                if (!checkCode(mobile, q.get("code"))) return "验证码错误";
                copy(user, obj("Mobile", 1, "MobileNum", ""));
                copy(out, obj("Msg", "解绑成功", "Mobile", 1, "OneKey", user.get("OneKey").getAsInt(), "UserName", str(user, "UserName")));
                return null;
            case "/Api/General/FindAccount": {
                JsonArray list = new JsonArray();
                for (JsonObject u : users.values()) {
                    if (str(u, "udid").equals(q.get("udid"))) {
                        list.add(obj("Mobile", str(u, "MobileNum"), "LastGame", q.get("gid"), "LastTime", str(u, "LastTime"),
                                "UserCode", str(u, "UserCode"), "UserName", str(u, "UserName")));
                    }
                }
                out.add("Data", list);
                return null;
            }
            case "/Api/Pay/Order": {
                if (user == null) return "用户不存在";
                String goods = String.valueOf(q.get("goodsCode"));
                String amount = goods.replaceAll("^.*?(\\d+)\\D*$", "$1");
                JsonObject order = obj("OrderId", "P" + System.currentTimeMillis() + serial.incrementAndGet(),
                        "Amount", amount.matches("\\d+") ? amount : "6", "Status", 1, "Time", now(),
                        "userCode", userCode, "billNo", q.get("billNo"));
                orders.add(order);
                JsonArray types = new JsonArray();
                String[] names = {"支付宝", "微信", "银行卡", "其他支付"};
                for (int i = 0; i < names.length; i++) types.add(obj("Id", i + 1, "Name", names[i], "Value", names[i], "Close", 1));
                String channel = System.getProperty("backend.channel", "0");
                // the order gives the price in yuan with cents: FuseSDK hands the channel SDK the part before the "."
                copy(out, obj("OrderId", str(order, "OrderId"), "Channel", channel,
                        "Amount", str(order, "Amount") + ".00", "Subject", "商品 " + goods, "Ext", q.get("extraInfo")));
                out.add("PayType", types);
                out.add("FusePay", obj("productId", goods));
                return null;
            }
            case "/Api/Pay/Log": {
                JsonArray list = new JsonArray();
                int length = q.containsKey("length") ? parseInt(q.get("length")) : 10;
                int count = 0, total = 0;
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i);
                    if (str(o, "userCode").equals(userCode)) {
                        count++;
                        total += parseInt(str(o, "Amount"));
                        if (list.size() < length) list.add(obj("OrderId", str(o, "OrderId"), "Amount", str(o, "Amount"), "Status", 1, "Time", str(o, "Time")));
                    }
                }
                if (count == 0) return "暂无充值记录";
                // the list leads with a summary of the user's orders (count, total), which the records page drops
                JsonArray data = new JsonArray();
                data.add(obj("OrderId", String.valueOf(count), "Amount", String.valueOf(total)));
                data.addAll(list);
                out.add("Data", data);
                return null;
            }
            case "/Api/Pay/AlipayNative":
            case "/Api/Pay/WeixinPayNative":
            case "/Api/Pay/PayNative":
                if (findOrder(q.get("orderId")) == null) return "订单不存在";
                out.addProperty("CodeUrl", base + "/pay" + path.substring(8) + "?orderId=" + q.get("orderId"));
                return null;
            case "/Api/Pay/CheckOrder": {
                JsonObject o = findOrder(q.get("orderId"));
                if (o == null) return "订单不存在";
                copy(out, obj("BillNo", str(o, "billNo"), "Status", "1"));  // 未支付
                return null;
            }
            case "/Api/Pay/CheckUnionPayCard": {
                JsonArray list = new JsonArray();
                for (JsonObject c : cards) if (str(c, "userCode").equals(userCode)) list.add(obj("Card", str(c, "Card"),
                        "Mobile", str(c, "Mobile"), "Name", str(c, "Name"), "IDCard", str(c, "IDCard"), "Type", c.get("Type").getAsInt(),
                        "expDate", str(c, "expDate")));
                out.add("Card", list);
                return null;
            }
            case "/Api/Pay/AddUnionPayCard":
                if (isEmpty(q.get("card"))) return "银行卡号不能为空";
                cards.add(obj("userCode", userCode, "Card", q.get("card"), "Mobile", mobile, "Name", q.get("name"),
                        "IDCard", q.get("IDCard"), "Type", parseInt(q.get("type")), "expDate", q.get("expDate")));
                out.addProperty("Msg", "添加成功");
                return null;
            case "/Api/Pay/DeleteUnionPayCard":
                cards.removeIf(c -> str(c, "userCode").equals(userCode) && str(c, "Card").equals(q.get("card")));
                out.addProperty("Msg", "删除成功");
                return null;
            case "/Api/Basic/Role":
            case "/Api/Ajax/onlineReport":
                if (!isEmpty(q.get("roleId")) && !isEmpty(q.get("serverId"))) {
                    roles.removeIf(r -> str(r, "userCode").equals(userCode) && str(r, "Id").equals(q.get("roleId")));
                    roles.add(obj("userCode", userCode, "Id", q.get("roleId"), "Name", q.get("roleName"),
                            "serverId", q.get("serverId"), "serverName", q.get("serverName")));
                }
                if (path.endsWith("onlineReport")) out.addProperty("ForceOffline", 0);
                return null;
            case "/Api/Basic/CrashLog":
            case "/Api/Basic/ShareLog":
            case "/":
                return null;
            case "/Api/Basic/DownloadUrl":
                out.addProperty("Url", base + "/download/game.apk");
                return null;
            case "/Api/Basic/GetShare":
                copy(out, obj("ShareId", id("share" + q.get("gid")), "ShareMsg", "快来和我一起玩吧", "SharePic", base + "/img/share.png"));
                return null;
            case "/Api/Basic/GetPublicAccountCode":
                copy(out, obj("ShareId", id("share" + q.get("gid")), "PublicPic", base + "/img/public.png"));
                return null;
            case "/Api/Gift/GetList": {
                JsonArray list = new JsonArray();
                // "length" is the offset of the page
                for (int i = 1 + parseInt(q.get("length")); i <= 3; i++) {
                    JsonObject g = gift(String.valueOf(i));
                    copy(g, obj("Description", "每个账号限领一次", "EndTime", "2099-12-31", "Content", "金币x" + (i * 100)));
                    list.add(g);
                }
                out.add("Data", list);
                return null;
            }
            case "/Api/Gift/GetOwnGift": {
                JsonArray list = new JsonArray();
                int skip = parseInt(q.get("length"));  // the offset of the page
                for (JsonObject g : ownGifts) if (str(g, "userCode").equals(userCode) && skip-- <= 0) list.add(obj("Id", str(g, "Id"), "Name", str(g, "Name"), "Code", str(g, "Code")));
                out.add("Data", list);
                return null;
            }
            case "/Api/Gift/ShowGift": {
                JsonObject g = gift(q.get("giftId"));
                int taken = 0;
                for (JsonObject o : ownGifts) if (str(o, "Id").equals(q.get("giftId"))) taken++;
                copy(out, obj("Name", str(g, "Name"), "LeavePercent", Math.max(0, 100 - taken), "LeaveTime", "2099-12-31"));
                out.add("Summary", obj("金币", String.valueOf(parseInt(q.get("giftId")) * 100), "经验", "500"));
                return null;
            }
            case "/Api/Gift/GetGift": {
                if (user == null) return "用户不存在";
                if (isEmpty(q.get("roleId"))) return "请选择角色";
                for (JsonObject o : ownGifts) {
                    if (str(o, "userCode").equals(userCode) && str(o, "Id").equals(q.get("giftId"))) {
                        copy(out, obj("Status", 1, "Code", str(o, "Code"), "Msg", "您已领取过该礼包"));
                        return null;
                    }
                }
                JsonObject g = gift(q.get("giftId"));
                String code = md5(q.get("giftId") + userCode + q.get("roleId")).substring(0, 12).toUpperCase();
                copy(g, obj("userCode", userCode, "Code", code));
                ownGifts.add(g);
                copy(out, obj("Status", 0, "Code", code, "Msg", "领取成功"));
                return null;
            }
            case "/Api/Gift/GetServerList": {
                Map<String, String> servers = new TreeMap<>();
                servers.put("1", "1服");
                for (JsonObject r : roles) servers.put(str(r, "serverId"), str(r, "serverName"));
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : servers.entrySet()) list.add(obj("Id", e.getKey(), "Name", e.getValue()));
                out.add("Data", list);
                return null;
            }
            case "/Api/Gift/GetServerRole": {
                JsonArray list = new JsonArray();
                for (JsonObject r : roles) {
                    if (str(r, "userCode").equals(userCode) && str(r, "serverId").equals(q.get("serverId"))) list.add(obj("Id", str(r, "Id"), "Name", str(r, "Name")));
                }
                out.add("Data", list);
                return null;
            }
            default:
                return "接口不存在: " + path;
        }
    }

    private JsonObject newUser(String name, String pwd, int oneKey, int registerType, Map<String, String> q) {
        if (isEmpty(name)) name = "u" + id(q.get("udid") + serial.incrementAndGet());
        JsonObject u = obj("UserCode", id(name), "UserName", name, "AccountName", name, "pwd", pwd, "Mobile", 1, "MobileNum", "",
                "IDCard", 1, "OneKey", oneKey, "RegisterType", registerType, "RealName", "", "Card", "", "udid", String.valueOf(q.get("udid")));
        users.put(str(u, "UserCode"), u);
        return u;
    }

    private String login(JsonObject u, JsonObject out) {
        String card = str(u, "Card");
        int age = card.length() == 18 ? java.time.Year.now().getValue() - Integer.parseInt(card.substring(6, 10)) : 0;
        u.addProperty("LastTime", now());
        for (String k : new String[]{"UserCode", "UserName", "AccountName", "Mobile", "MobileNum", "IDCard", "OneKey", "RegisterType"}) {
            out.add(k, u.get(k));
        }
        copy(out, obj("Msg", "登录成功", "LoginToken", md5(str(u, "UserCode") + System.nanoTime()), "SecretToken", token(str(u, "UserCode")),
                "Age", age, "RealNameCode", age, "AntiAddiction", Integer.parseInt(System.getProperty("backend.antiAddiction", "1")),
                "ForceRealName", System.getProperty("backend.forceRealName", "0")));
        return null;
    }

    private JsonObject gift(String id) {
        return obj("Id", id, "Name", "礼包" + id);
    }

    private boolean checkCode(String mobile, String code) {
        return mobile != null && code != null && code.equals(smsCodes.get(mobile)) && smsCodes.remove(mobile) != null;
    }

    private JsonObject findByName(String name) {
        for (JsonObject u : users.values()) if (str(u, "UserName").equals(name) || str(u, "MobileNum").equals(name)) return u;
        return null;
    }

    private JsonObject findByMobile(String mobile) {
        for (JsonObject u : users.values()) if (!isEmpty(mobile) && str(u, "MobileNum").equals(mobile)) return u;
        return null;
    }

    private JsonObject findOrder(String orderId) {
        for (JsonObject o : orders) if (str(o, "OrderId").equals(orderId)) return o;
        return null;
    }

    /** The session secret the server hands out at login; requests carrying Uid are keyed with it. */
    private static String token(String userCode) {
        return md5("token" + userCode + appKey()).substring(0, 12);
    }

    private static String id(String seed) {
        return String.valueOf(100000 + (String.valueOf(seed).hashCode() & 0x7fffffff) % 900000);
    }

    private static String des(int mode, String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24))),
                new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        // Every .png path gets the same generated 64x64 single-colour image, and /download/ paths
        // get a short text body naming the path instead of a real file.
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(0x3A7BD5).getRGB();
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            send(ex, 200, "image/png", bytes.toByteArray());
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "application/octet-stream", ("stand-in file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            String query = ex.getRequestURI().getQuery();
            String orderId = query != null && query.startsWith("orderId=") ? query.substring(8)
                    : path.contains("/orderId/") ? path.substring(path.indexOf("/orderId/") + 9) : null;
            JsonObject o = orderId == null ? null : findOrder(orderId);
            String text = o != null ? "订单 " + str(o, "OrderId") + "，金额 ¥" + str(o, "Amount") + "，状态：未支付" : path;
            send(ex, 200, "text/html; charset=UTF-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    private static void copy(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
