/*
 * Stand-in for the SDK's backend (account, login, pay, report and config server), which is the maker's
 * sign-in, billing and game server and cannot be had here. It listens on 127.0.0.1 only, answers the calls
 * the SDK makes (paths as in com.fendatro.sdk.net.service.BaseService), keeps accounts, codes and orders in
 * memory, refuses a wrong password or code, and answers every pay query "not paid" unless a test marks the
 * order paid through markPaid(). It also serves the plain stand-in game page (/game/index.html).
 */
package com.fendatro.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class BackendServer implements HttpHandler {

    public static final int DEFAULT_PORT = 18080;
    private static BackendServer instance;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;

    /** every request, in order: its params plus "_path" */
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // sessionid -> uname
    private final Map<String, String[]> codes = new HashMap<>();       // sessionid -> {phone, code}
    private final Map<String, String> lastCodes = new HashMap<>();     // phone -> code
    private final Map<String, Boolean> orders = new LinkedHashMap<>(); // order id -> paid
    private final java.util.Set<String> regSessions = new java.util.HashSet<>(); // reg sessions not yet logged in
    private final java.util.Set<String> verified = new java.util.HashSet<>(); // sessions whose phone code was checked
    /** values put over the init config's info (e.g. check_login_virtual) */
    public final Map<String, Object> initOverrides = new HashMap<>();
    /** when true, get_oi answers that the real-name notice is required */
    public volatile boolean requireRealName;
    /** when true, every call fails with 503 (the backend cannot be reached) */
    public volatile boolean down;
    /** when set, news answers show=1 with this url */
    public volatile String newsUrl;
    /** when set, a login of an account without real name asks for it (is_sm_pop=1) with these buttons */
    public volatile List<String> loginSmButtons;
    private final java.util.Set<String> quickNames = new java.util.HashSet<>(); // names handed out by get_reg_user
    /** when set, get_oi offers a discount: the price after it (has_discount=1) */
    public volatile String discountMoney;
    /** when set, every pay channel switch (wx_switch, ali_switch, hb_switch) answers this pay_do */
    public volatile String payDo;
    /** when set, every pay channel answers this pay link (mll) */
    public volatile String payLink;
    /** when set, get_oi answers this order id */
    public volatile String orderId;
    /** when true, role reports (/sdk/report) answer ret=0 */
    public volatile boolean failReports;
    /** when true, the media verify (toutiao/updata) answers report=1: the ad platform attributes the event */
    public volatile boolean mediaReport;
    /** when true, the customer-service/message poll answers a new customer-service reply and a newer message id */
    public volatile boolean customMsgNews;
    /** when set, the call of this name (do/op) answers ret=1 with no info */
    public volatile String noInfo;

    static class Account {
        String uname, pwd, uid, phone = "", idcard = "", truename = "";
        int fcm;
        boolean quick; // made by quick registration: an upgrade to an own name is offered
        final List<Map<String, Object>> gifts = new ArrayList<>(); // claimed gifts with their codes
    }

    private BackendServer(int port) throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts the stand-in once per process (on DEFAULT_PORT) and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(DEFAULT_PORT);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("stand-in backend: port " + DEFAULT_PORT + " is taken", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in backend on http://127.0.0.1:" + DEFAULT_PORT);
    }

    // ---- test calls -------------------------------------------------------------------------------------

    /** The requests whose do/op (or path kind, for calls without one) is name. */
    public List<Map<String, String>> requests(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> r : requests) {
                if (name.equals(r.get("_name"))) out.add(r);
            }
        }
        return out;
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    public synchronized boolean hasOrder(String orderId) {
        return orders.containsKey(orderId);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized void addAccount(String uname, String pwd, String phone) {
        Account a = newAccount(uname, pwd);
        a.phone = phone == null ? "" : phone;
    }

    public synchronized String password(String uname) {
        Account a = accounts.get(uname);
        return a == null ? null : a.pwd;
    }

    // ---- HTTP ------------------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            parse(new String(body, "UTF-8"), p);
            String kind = kind(path);
            String name = p.containsKey("do") ? p.get("do") : p.containsKey("op") ? p.get("op") : kind;
            p.put("_path", path);
            p.put("_name", name);
            requests.add(p);
            if (down) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            byte[] out;
            String type = "application/json; charset=utf-8";
            if (kind.equals("smpay")) {
                out = PNG;
                type = "image/png";
            } else if (kind.equals("game")) {
                out = gamePage(path).getBytes("UTF-8");
                type = path.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8";
            } else {
                Object answer;
                synchronized (this) {
                    answer = answer(kind, name, p);
                }
                if (name.equals(noInfo)) ((Map<?, ?>) answer).remove("info");
                out = gson.toJson(answer).getBytes("UTF-8");
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (java.io.IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The endpoint a path stands for (see BaseService). */
    static String kind(String path) {
        if (path.startsWith("/game")) return "game";
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? "base" : last;
    }

    private Object answer(String kind, String name, Map<String, String> p) {
        switch (kind) {
            case "login":
                // LOGIN_URL: do=login and do=pay only ask which platform logs in and pays
                return ok(map("platform", "1"));
            case "pay":
                return pay(name, p);
            case "paychange": {
                // the channel's pay op with its app (pay_do), and its scan-code op without (pay_do_code)
                String code = "wx_switch".equals(name) ? "w_htm" : "ali_switch".equals(name) ? "w_ym" : "hb_h5";
                String app = "wx_switch".equals(name) ? "w_htm" : "ali_switch".equals(name) ? "AliAppOfficial" : "hb_app";
                return ok(map("pay_do", payDo != null ? payDo : app, "pay_do_code", code));
            }
            case "report":
                if (failReports) return fail("上报失败");
                return ok(map("success", 1));
            case "jh":
                return ok(map("success", 1));
            case "heart":
                return ok(map("use_heart", 1, "is_sm_pop", 0));
            case "updata":
                return ok(map("report", mediaReport ? 1 : 0, "money", 0));
            case "index.php": {
                // FACE /api/index.php?c=Custom&a=getCustomData: the customer-service and message poll; the entries
                // show as the init config's sCus / mCus say, with no new reply or message unless customMsgNews is set
                Object c = initOverrides.get("config");
                Map<?, ?> config = c instanceof Map ? (Map<?, ?>) c : Collections.emptyMap();
                return ok(map("is_custom_show", config.containsKey("sCus") ? config.get("sCus") : 0,
                        "is_msg_show", config.containsKey("mCus") ? config.get("mCus") : 0,
                        "custom_red_dot", customMsgNews ? 1 : 0, "max_id", customMsgNews ? "1" : "0"));
            }
            case "thirdlogin":
                return thirdLogin(p);
            case "getIp.php":
                // the encrypted call: {"user_info": AES(inner answer)}
                return map("user_info", encrypt(gson.toJson(ok(map("ipv4", "127.0.0.1", "ipv6", "")))));
            case "base":
                return base(name, p);
            default:
                // errorlog, emulator, toutiaosuc, uploadinfo, custom...: recorded, nothing to answer
                return ok(null);
        }
    }

    private Object base(String name, Map<String, String> p) {
        Account user = accounts.get(p.get("uname"));
        switch (name) {
            case "init":
                return ok(initInfo());
            case "login":
                // the automatic login right after reg carries the reg's session instead of a ticket
                boolean justRegistered = regSessions.remove(p.get("phpsessid"));
                if (!justRegistered && !captchaPassed("check_login_virtual", p)) return fail("请先完成安全验证");
                return login(p.get("uname"), p.get("pwd"), "2".equals(p.get("type")));
            case "get_reg_user":
            case "fastreg": {
                // a free name and password to offer; reg then creates the account
                String uname = freeName();
                quickNames.add(uname);
                return ok(map("uname", uname, "pwd", "p" + (100000 + random.nextInt(900000))));
            }
            case "reg": {
                if (!captchaPassed("check_reg_virtual", p)) return fail("请先完成安全验证");
                String uname = p.get("uname"), pwd = p.get("pwd");
                if (empty(uname) || empty(pwd)) return fail("账号或密码不能为空");
                if (accounts.containsKey(uname)) return fail("账号已存在");
                newAccount(uname, pwd).quick = quickNames.remove(uname);
                Map<String, Object> r = withSession(ok(null), uname);
                regSessions.add((String) r.get("sessionid"));
                return r;
            }
            case "get_login_phone_code":
            case "bind_phone_code":
            case "getpwd_mobile_code":
            case "accountUpCode": {
                String phone = p.get("phone");
                if (name.equals("getpwd_mobile_code") && (user == null || !user.phone.equals(phone))) {
                    return fail("手机号与账号不匹配");
                }
                if (name.equals("accountUpCode")) {
                    user = current(p);
                    if (user == null || user.phone.isEmpty()) return fail("请先绑定手机");
                }
                if (empty(phone) && user != null) phone = user.phone;
                if (empty(phone)) return fail("请输入手机号");
                String code = String.valueOf(100000 + random.nextInt(900000));
                String sid = newSession(user == null ? null : user.uname);
                codes.put(sid, new String[]{phone, code});
                lastCodes.put(phone, code);
                Map<String, Object> r = ok(null);
                r.put("sessionid", sid);
                return r;
            }
            case "check_login_phone_code": {
                String phone = checkCode(p);
                if (phone == null) return fail("验证码错误");
                Account a = null;
                for (Account x : accounts.values()) if (x.phone.equals(phone)) a = x;
                if (a == null) {
                    a = newAccount("m" + phone, "p" + (100000 + random.nextInt(900000)));
                    a.phone = phone;
                }
                return loginOk(a);
            }
            case "getpwd_mobile_check":
                if (checkCode(p) == null) return fail("验证码错误");
                verified.add(p.get("phpsessid"));
                return ok(null);
            case "bind_phone": {
                String phone = checkCode(p);
                if (phone == null) return fail("验证码错误");
                Account a = sessionUser(p);
                if (a != null) a.phone = phone;
                return ok(null);
            }
            case "oneClickLogin": {
                String token = p.get("token");
                if (empty(token)) return fail("一键登录失败");
                String uname = "k" + md5(token).substring(0, 10);
                Account a = accounts.get(uname);
                if (a == null) a = newAccount(uname, "p" + (100000 + random.nextInt(900000)));
                return loginOk(a);
            }
            case "password": {
                if (user == null || !user.pwd.equals(p.get("pwd"))) return fail("原密码错误");
                if (empty(p.get("newpwd"))) return fail("新密码不能为空");
                user.pwd = p.get("newpwd");
                return ok(null);
            }
            case "setFcm": {
                String idcard = p.get("idcard");
                if (idcard == null || !idcard.matches("\\d{17}[\\dXx]") || empty(p.get("truename"))) {
                    return fail("身份证号码或姓名错误");
                }
                int age = 2026 - Integer.parseInt(idcard.substring(6, 10));
                if (user != null) {
                    user.idcard = idcard;
                    user.truename = p.get("truename");
                    user.fcm = 1;
                }
                return ok(map("adult", age >= 18 ? 1 : 0, "age", age));
            }
            case "accountUp": {
                Account a = current(p);
                if (!"2".equals(p.get("type"))) return ok(map("state", a != null && a.quick ? 1 : 0));
                // the upgrade: a quick account takes an own name and password, proved by the code sent to its phone
                String phone = checkCode(with(p, "code", p.get("phone_code")));
                if (a == null || !a.quick || phone == null || !phone.equals(a.phone)) return fail("验证码错误");
                String uname = p.get("uname");
                if (empty(uname) || empty(p.get("pwd"))) return fail("账号或密码不能为空");
                if (accounts.containsKey(uname)) return fail("账号已存在");
                accounts.remove(a.uname);
                a.uname = uname;
                a.pwd = p.get("pwd");
                a.quick = false;
                accounts.put(uname, a);
                return ok(null);
            }
            case "extLogin": {
                String ext = p.get("extension");
                if (empty(ext)) return fail("数据错误");
                Account a = accounts.get("x" + md5(ext).substring(0, 10));
                if (a == null) a = newAccount("x" + md5(ext).substring(0, 10), "p" + (100000 + random.nextInt(900000)));
                String sid = newSession(a.uname);
                return withSession(ok(map("userID", a.uid, "username", a.uname, "token", sid, "sessionid", sid)), a.uname);
            }
            case "news":
                return ok(map("show", newsUrl == null ? 0 : 1, "url", newsUrl == null ? "" : newsUrl));
            case "loginInitConfig": {
                Map<String, Object> r = ok(null);
                r.put("data", map("activity_status", 0, "internal_imeis", new ArrayList<String>(),
                        "activity_data", map("status", "0", "sdk_show_type", "0", "url", "", "logo_url_big", "",
                                "logo_url_big_red", "", "logo_url_small", "", "logo_url_small_red", "", "logo_name", "", "type", "")));
                return r;
            }
            case "getpwd_mobile_setpwd": {
                Account a = sessionUser(p);
                if (a == null || !a.uname.equals(p.get("uname")) || !verified.remove(p.get("phpsessid"))) {
                    return fail("请先验证手机");
                }
                if (empty(p.get("newpwd"))) return fail("新密码不能为空");
                a.pwd = p.get("newpwd");
                return ok(null);
            }
            case "gift_list":
                return ok(Collections.singletonList(gift("1")));
            case "gift_get": {
                Account a = current(p);
                if (a == null) return fail("请先登录");
                String code = "GIFT" + (100000 + random.nextInt(900000));
                Map<String, Object> gift = gift(p.get("gift_id"));
                gift.put("code", code);
                a.gifts.add(gift);
                return ok(map("code", code));
            }
            case "gift_mine": {
                Account a = current(p);
                return ok(a == null ? new ArrayList<Object>() : new ArrayList<Object>(a.gifts));
            }
            case "getuuid":
                return ok(null);
            case "kf":
                return ok(map("kfq", "10000", "kft", "400-000-0000",
                        "contactURL", "http://127.0.0.1:" + DEFAULT_PORT + "/game/kf.html", "kfq_url", "", "pyq_url", ""));
            case "pmd":
                return ok(map("title", "请选择支付方式"));
            case "get_gg": {
                // one message, a page on this server
                Map<String, Object> r = ok(null);
                r.put("nums", 1);
                r.put("data", Collections.singletonList(map("URL", "http://127.0.0.1:" + DEFAULT_PORT + "/game/msg.html")));
                return r;
            }
            default:
                // unlogin, readPrivacyAgreement and the other plain acknowledgements
                return ok(null);
        }
    }

    private Object pay(String op, Map<String, String> p) {
        if ("get_oi".equals(op)) {
            Account buyer = sessionUser(p);
            if (buyer == null || !buyer.uname.equals(p.get("urN")) || !buyer.uid.equals(p.get("uri"))) {
                return fail("请先登录");
            }
            if (requireRealName) {
                Map<String, Object> r = fail("请先完成实名认证");
                r.put("ret", 100002);
                r.put("info", map("is_sm_pop", 1, "sm_message", "根据规定，充值前需要完成实名认证",
                        "sm_buttons", Arrays.asList("btn_autonym", "btn_submit_close_dialog")));
                return r;
            }
            String oi = orderId != null ? orderId : "O" + System.currentTimeMillis() + random.nextInt(1000);
            orders.put(oi, false);
            return ok(map("oi", oi, "ntfUrl", "http://127.0.0.1:" + DEFAULT_PORT + "/notify",
                    "data_options", Arrays.asList("ymStr", "htmStr"),
                    "discount", discountMoney == null
                            ? map("has_discount", 0, "discount_label", "", "after_discount_money", "")
                            : map("has_discount", 1, "discount_label", "限时折扣", "after_discount_money", discountMoney)));
        }
        if ("Payquery".equals(op)) {
            Boolean paid = orders.get(p.get("oi"));
            if (paid == null) return fail("订单不存在");
            Map<String, Object> r = ok(map("success", paid ? "1" : "0"));
            r.put("msg", paid ? "支付成功" : "未支付");
            return r;
        }
        // a pay channel (op = pay_do): the H5 pay page on this server; the stand-in never takes money
        String oi = p.get("oi");
        if (oi == null || !orders.containsKey(oi)) return fail("订单不存在");
        String page = "http://127.0.0.1:" + DEFAULT_PORT + "/game/pay.html?oi=" + oi;
        return ok(map("mll", payLink != null ? payLink : page, "now", "", "sU", page, "token_id", "", "oi", oi,
                "appletAppId", "", "appletId", "", "appletTokenId", ""));
    }

    private Object thirdLogin(Map<String, String> p) {
        String openId = p.get("openId"), type = p.get("loginType");
        if (empty(openId) || empty(type)) return fail("第三方登录失败");
        if (!md5(md5(openId + type) + "YOUR_LOGIN_SIGN_SALT").equals(p.get("loginSign"))) return fail("签名错误");
        String uname = type + md5(openId).substring(0, 8);
        Account a = accounts.get(uname);
        if (a == null) a = newAccount(uname, "p" + (100000 + random.nextInt(900000)));
        return loginOk(a);
    }

    /** With the init config's web captcha on (flag 1, virtual_check_type 1), a login or reg must carry its ticket. */
    private boolean captchaPassed(String flag, Map<String, String> p) {
        if (!Integer.valueOf(1).equals(initOverrides.get(flag)) || !Integer.valueOf(1).equals(initOverrides.get("virtual_check_type"))) {
            return true;
        }
        return !empty(p.get("auth_csession_id")) && !empty(p.get("auth_sig")) && !empty(p.get("auth_token"));
    }

    private Map<String, Object> login(String uname, String pwd, boolean hashed) {
        Account a = accounts.get(uname);
        if (a == null) return fail("账号不存在");
        if (pwd == null || !(hashed ? md5(a.pwd).equals(pwd) : a.pwd.equals(pwd))) return fail("密码错误");
        return loginOk(a);
    }

    private Map<String, Object> loginOk(Account a) {
        Map<String, Object> info = map("uname", a.uname, "uid", a.uid, "p", md5(a.pwd),
                "bindPhone", a.phone.isEmpty() ? 0 : 1, "fcm", a.fcm, "adult", a.fcm,
                "cp_login_callback_type", 0, "ys_wz_0001", map("login", 1, "ys_wz_0002", 0),
                "is_sm_pop", 0, "sm_message", "", "sm_buttons", new ArrayList<String>());
        if (loginSmButtons != null && a.fcm == 0) {
            info.put("is_sm_pop", 1);
            info.put("sm_message", "根据国家规定，游戏用户需要进行实名认证");
            info.put("sm_buttons", loginSmButtons);
        }
        return withSession(ok(info), a.uname);
    }

    private Map<String, Object> initInfo() {
        Map<String, Object> titled = map("title", "权限说明", "content", "用于保存账号与游戏数据", "cancel_type", "");
        Map<String, Object> privacy = map("is_show_privacy_agreement", 0, "privacy_agreement_url", "",
                "privacy_agreement_status", 0, "auth_log_status", 0, "auth_log", titled,
                "auth_store_status", 0, "auth_store", titled, "auth_store_desc_status", 0, "auth_store_desc", titled,
                "auth_imei_status", 0, "auth_imei", titled, "auth_imei_desc_status", 0, "auth_imei_desc", titled,
                "auth_store_origin", map("cancel_type", ""), "auth_imei_origin", map("cancel_type", ""));
        Map<String, Object> info = map("flag", 1, "url", "http://127.0.0.1:" + DEFAULT_PORT + "/game/index.html",
                "agreement_url", "", "domain_status", 0, "use_heart", 1, "heart_time", 60,
                "check_login_virtual", 0, "check_reg_virtual", 0, "check_login_virtual_url", "",
                "check_reg_virtual_url", "", "virtual_check_type", 0, "use_check_info", 0, "check_info_time", 0,
                "ymkg", 0, "can_normal_login", 1, "can_normal_reg", 1, "can_mobile_login", 1,
                "can_one_click_login", 1, "is_show_account_cancel", 0, "account_cancel_url", "",
                "local_check_key", "", "domain_list", new ArrayList<String>(),
                "media_config", map("is_switch", false, "media_app_id", "", "media_key", "", "media_user_action_id", ""),
                "privacy_agreement_config", privacy,
                "kf_info", map("kfq", "10000", "kft", "400-000-0000", "contactURL", "", "pyq", "", "pyq_key", "",
                        "kfq_url", "", "pyq_url", ""));
        info.putAll(initOverrides);
        return info;
    }

    private String gamePage(String path) {
        if (path.endsWith(".js")) return "window.gameLoaded = true;";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>game</title>"
                + "<script src=\"/game/main.js\"></script></head><body>stand-in game page</body></html>";
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    private Account newAccount(String uname, String pwd) {
        Account a = new Account();
        a.uname = uname;
        a.pwd = pwd;
        a.uid = String.valueOf(10000 + accounts.size());
        accounts.put(uname, a);
        return a;
    }

    private String freeName() {
        String n;
        do {
            n = "wz" + (1000000 + random.nextInt(9000000));
        } while (accounts.containsKey(n));
        return n;
    }

    private String newSession(String uname) {
        String sid = md5(System.nanoTime() + ":" + random.nextLong());
        if (uname != null) sessions.put(sid, uname);
        return sid;
    }

    private Map<String, Object> withSession(Map<String, Object> r, String uname) {
        r.put("sessionid", newSession(uname));
        return r;
    }

    /** The account a call is made for: its session's, else the SDK's user_name (the upgrade's uname is the new name). */
    private Account current(Map<String, String> p) {
        String uname = sessions.get(p.get("phpsessid"));
        return accounts.get(uname != null ? uname : p.get("user_name"));
    }

    private static Map<String, String> with(Map<String, String> p, String key, String value) {
        Map<String, String> out = new HashMap<>(p);
        out.put(key, value);
        return out;
    }

    private static Map<String, Object> gift(String id) {
        return map("id", id, "code", "", "img", "", "name", "新手礼包", "num", "100", "e_date", "2099-12-31",
                "content", "金币x100", "usage", "游戏内兑换");
    }

    private Account sessionUser(Map<String, String> p) {
        String uname = sessions.get(p.get("phpsessid"));
        return uname == null ? accounts.get(p.get("uname")) : accounts.get(uname);
    }

    /** The phone whose code this request proves, or null. */
    private String checkCode(Map<String, String> p) {
        String[] c = codes.get(p.get("phpsessid"));
        if (c == null || !c[1].equals(p.get("code"))) return null;
        codes.remove(p.get("phpsessid"));
        return c[0];
    }

    private static Map<String, Object> ok(Object info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ret", 1);
        r.put("msg", "success");
        r.put("sessionid", "");
        r.put("info", info == null ? new LinkedHashMap<String, Object>() : info);
        r.put("lists", new ArrayList<Object>());
        return r;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = ok(null);
        r.put("ret", 0);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** the stand-in's QR picture: a 150x150 PNG (the cashier's 150dp code view), one dark square on white */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAJYAAACWCAIAAACzY+a1AAABIElEQVR42u3RAQ0AIAwDwTmZAiTgXxZTwWDJNa+gF8eGL1yA0BAaQoSG0BAaQoSG0BAaQoSG0IYQ5tpqCCFChAiFECFChAgRCiFChAgRIhRChAgRIkQohAgRIkSIUAgRIkSIEKEQIkSIECFCIUSIECFChEKIECFChAiFECFChAgRCiFChAgRIhRChAgRIkQohAgRIkSIUAgRIkToXIRCiBAhQv8iFEKECBEKoRAiRIhQCIUQIUKEQiiECBEiFEIhRIgQoRAKIUKECIVQCBEiRCiEQogQIUIhFEKECBEKoRAiRIhQCIUQIUKEQiiECBEiFEIhRIgQoRAKIUKECIVQCBEiRCiEuk1oHw4hQkNoCBEaQkNoCBEaQkNoCBEaQnu3Apn+rplPvrSFAAAAAElFTkSuQmCC");

    /** The SDK's ASEUtil scheme: AES/CBC/PKCS5Padding, key md5("YOUR_ASE_KEY"), Base64(iv + cipher text). */
    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest("YOUR_ASE_KEY".getBytes("UTF-8")), "AES"),
                    new javax.crypto.spec.IvParameterSpec(iv));
            byte[] ct = c.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[16 + ct.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(ct, 0, out, 16, ct.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String text, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            String v = pair.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (IllegalArgumentException notEncoded) {
                // the SDK may send a value unencoded: keep it as it came
            }
            into.put(pair.substring(0, i), v);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
