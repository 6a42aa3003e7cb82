/*
 * Stand-in for the servers the app talks to, which can't be had: the app's own backend (its withdraw
 * calls and ad reports) and WeChat's sign-in API (api.weixin.qq.com). It serves them on loopback; start() points the
 * app's setting jl.server at it, so every request of the app comes here, the named host in the header
 * X-Original-Host. Each answer comes from what the request sends and what the server holds: the auth
 * codes and tokens the WeChat, captcha, one-tap and Alipay stand-ins gave out, the captcha answers it
 * checked, the withdraws and ad reports it recorded, the uids it gave. requests lists every request as "path {params}".
 * The app config (requestAppConfig) is the file server/app_config.json it holds, with the user it knows the
 * device as; a config request whose sign does not match its parameters is refused. A uid whose auth token
 * expired (expiredTokens) gets 11008 on every call until Users/authToken renews it. Real-name checks take a
 * Chinese name and an ID card number whose check digit and birth date are right; a minor's reported play
 * time adds up by uid until the day's limit (minorSecondsPerDay) brings a tip. An SMS code is sent to a
 * mobile number (kept in smsCodes) and verifies that number once. Users/clearUser deletes a uid it gave. The
 * update check answers the newest release of the build type asked for (releases), or the installed version
 * when it holds none. Its HTTP DNS service (dns)
 * answers a lookup signed with the SDK's key with the addresses it holds for the domain (dnsRecords). A HEAD
 * request (the SDK's QUIC warm-up) gets an empty 200 and is listed in probes. The game's detection and
 * DNS-tampering reports (Users/detectionReport, Users/dnsHijackReport) are taken and listed in requests. The files it
 * holds (files, such as the game's package) it serves as they are.
 */
package server;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.quicklogin.QuickLogin;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServerStandIn {
    private static AppServerStandIn running;

    /** Every request, oldest first, as "path {params}". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The ad reports received (show, click, finish), oldest first, each as its form. */
    public final List<Map<String, String>> adReports = Collections.synchronizedList(new ArrayList<>());
    /** The withdraws done, oldest first: title, money, time, status_text, type. */
    public final List<Map<String, String>> withdraws = Collections.synchronizedList(new ArrayList<>());
    /** The uids given out, by the device (android_id) they were given to. */
    public final Map<String, String> uids = new ConcurrentHashMap<>();
    /** The uids whose auth token has expired: their calls get status 11008 until Users/authToken renews it. */
    public final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();

    /** The HEAD probes (the SDK's QUIC warm-up), oldest first, as "host user-agent"; kept apart from requests. */
    public final List<String> probes = Collections.synchronizedList(new ArrayList<>());
    /** The birth date (yyyyMMdd) of each uid whose real name was checked. */
    public final Map<String, String> birthDates = new ConcurrentHashMap<>();
    /** The seconds of play each uid reported for today. */
    public final Map<String, Integer> playedToday = new ConcurrentHashMap<>();
    /** The SMS codes sent, by phone number (the last one each); a right code is used up by phoneAuth. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The newest release by update type ("" the store build, "3" the test build): version (code), versionname,
     *  link, message, apkMd5, is_force. */
    public final Map<String, Map<String, Object>> releases = new ConcurrentHashMap<>();
    /** The seconds a minor may play a day. */
    public volatile int minorSecondsPerDay = 60 * 60;

    /** The files it serves as they are (the game's package), by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The addresses the HTTP DNS service (path dns) answers, by domain. */
    public final Map<String, List<String>> dnsRecords = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Set<String> verifiedCaptchas = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> captchaErrors = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();

    private AppServerStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server and points jl.server at it. */
    public static synchronized AppServerStandIn start() throws IOException {
        stop();
        running = new AppServerStandIn();
        System.setProperty("jl.server", "127.0.0.1:" + running.http.getAddress().getPort());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
        System.clearProperty("jl.server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("HEAD")) {
            probes.add(exchange.getRequestHeaders().getFirst("X-Original-Host") + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(path + " " + params);
        byte[] file = files.get(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        Object answer = "api.weixin.qq.com".equals(host) ? weChat(path, params)
                : path.equals("dns") ? dns(params) : app(path, params);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An HTTP DNS lookup: its sign is the HMAC-SHA256, keyed with the token, of timestamp + nonce + domain. */
    private Object dns(Map<String, String> p) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String domain = p.getOrDefault("domain", "");
        String token = p.getOrDefault("token", "");
        if (!token.equals(com.prilarix.sdk.http.HttpModule.HTTP_DNS_TOKEN)
                || !hmacHex(token, p.getOrDefault("timestamp", "") + p.getOrDefault("nonce", "") + domain).equals(p.get("sign"))) {
            answer.put("code", 403);
            return answer;
        }
        List<String> ips = dnsRecords.get(domain);
        if (ips == null) {
            answer.put("code", 404);
            return answer;
        }
        answer.put("domain", domain);
        answer.put("ips", ips);
        answer.put("ttl", 300);
        return answer;
    }

    private static String hmacHex(String key, String message) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object weChat(String path, Map<String, String> p) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("sns/oauth2/access_token")) {
            if (!"authorization_code".equals(p.get("grant_type")) || !WXAPIFactory.issuedCodes.remove(p.get("code"))) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
                return answer;
            }
            String token = UUID.randomUUID().toString();
            String openId = "o" + Integer.toHexString((p.get("appid") + "user").hashCode());
            wxTokens.put(token, openId);
            answer.put("access_token", token);
            answer.put("expires_in", 7200);
            answer.put("openid", openId);
            answer.put("scope", "snsapi_userinfo");
            return answer;
        }
        if (path.equals("sns/userinfo") && p.get("openid") != null && p.get("openid").equals(wxTokens.get(p.get("access_token")))) {
            answer.put("openid", p.get("openid"));
            answer.put("nickname", "微信用户");
            answer.put("headimgurl", "");
            return answer;
        }
        answer.put("errcode", 40001);
        answer.put("errmsg", "invalid credential");
        return answer;
    }

    private Map<String, Object> app(String path, Map<String, String> p) throws IOException {
        String uid = p.getOrDefault("uid", "");
        if (path.equals("Users/authToken")) {
            if (!uids.containsValue(uid)) return fail("用户不存在");
            expiredTokens.remove(uid);
            return ok(Collections.singletonMap("uid", uid));
        }
        if (expiredTokens.contains(uid)) {
            Map<String, Object> expired = fail("登录已过期");
            expired.put("status", 11008);
            return expired;
        }
        switch (path) {
            case "requestAppConfig": {
                if (!signed(p)) return fail("签名错误");
                String device = p.getOrDefault("android_id", "");
                boolean known = !uid.isEmpty() && uids.containsValue(uid);
                String given = known ? uid : uids.computeIfAbsent(device, d -> String.valueOf(100000 + uids.size() + 1));
                Map<String, Object> config = appConfig();
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", given);
                user.put("isOld", known);
                config.put("userData", user);
                return ok(config);
            }
            case "requestRealNameAuth": {
                if (!signed(p)) return fail("签名错误");
                String name = p.getOrDefault("name", "");
                String idCard = p.getOrDefault("id_card", "").toUpperCase(Locale.ROOT);
                if (!name.matches("[\\p{IsHan}·]{2,20}")) return fail("请输入真实姓名");
                String birth = idCardBirthDate(idCard);
                if (birth == null) return fail("身份证号码有误");
                birthDates.put(uid, birth);
                boolean adult = isAdult(birth);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_adult", adult);
                if (!adult && "1".equals(p.get("is_fcm"))) data.put("tip", tip("根据国家防沉迷规定，未成年人每日游戏时间不超过" + minorSecondsPerDay / 60 + "分钟。"));
                return ok(data);
            }
            case "requestPreventAddictionLimit":
            case "requestPreventAddictionReport": {
                if (!signed(p)) return fail("签名错误");
                int played = playedToday.getOrDefault(uid, 0);
                if (path.equals("requestPreventAddictionReport")) {
                    try {
                        played += Math.max(0, Integer.parseInt(p.getOrDefault("curr_use_time", "")));
                    } catch (NumberFormatException e) {
                        return fail("时长有误");
                    }
                    playedToday.put(uid, played);
                }
                String birth = birthDates.get(uid);
                Map<String, Object> data = new LinkedHashMap<>();
                if (birth != null && !isAdult(birth) && played >= minorSecondsPerDay) {
                    data.put("tip", tip("您今日的游戏时间已用完，请合理安排游戏时间。"));
                }
                return ok(data);
            }
            case "Users/clearUser": {
                if (!signed(p)) return fail("签名错误");
                if (uid.isEmpty() || !uids.values().remove(uid)) return fail("用户不存在");
                return ok(null);
            }
            case "requestSmsCode": {
                if (!signed(p)) return fail("签名错误");
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1[3-9]\\d{9}")) return fail("手机号码有误");
                smsCodes.put(phone, String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000)));
                return ok(null);
            }
            case "phoneAuth": {
                if (!signed(p)) return fail("签名错误");
                String code = smsCodes.get(p.getOrDefault("phone", ""));
                if (code == null || !code.equals(p.get("yzm"))) return fail("验证码错误");
                smsCodes.remove(p.get("phone"));
                return ok(null);
            }
            case "Index/appUpdate": {
                if (!signed(p)) return fail("签名错误");
                int installed;
                try {
                    installed = Integer.parseInt(p.getOrDefault("version", ""));
                } catch (NumberFormatException e) {
                    return fail("版本号有误");
                }
                Map<String, Object> release = releases.get(p.getOrDefault("type", ""));
                return ok(release != null ? release : Collections.singletonMap("version", installed));
            }
            case "userWithdraw":
            case "userWithdrawForOld": {
                double money;
                try {
                    money = Double.parseDouble(p.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                String payType = p.getOrDefault("pay_type", "");
                if (money <= 0) return fail("提现金额有误");
                if (!payType.equals("1") && !payType.equals("2")) return fail("请选择提现方式");
                String token = p.get("token");
                if (token != null && !verifiedCaptchas.remove(token)) return fail("验证失败，请重新验证!");
                Map<String, Object> data = new LinkedHashMap<>();
                if ("1".equals(p.get("prepay"))) {
                    data.put("prepay", 2);
                    return ok(data);
                }
                Map<String, String> record = new LinkedHashMap<>();
                record.put("title", payType.equals("2") ? "支付宝提现" : "微信提现");
                record.put("money", p.get("money"));
                record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                record.put("status_text", "提现成功");
                record.put("type", p.getOrDefault("type", ""));
                withdraws.add(record);
                data.put("withdraw_id", p.get("withdraw_id"));
                data.put("money", p.get("money"));
                return ok(data);
            }
            case "yiDunVerify": {
                String validate = p.getOrDefault("validate", "");
                boolean passed = Captcha.issuedTokens.remove(validate);
                if (passed) verifiedCaptchas.add(validate);
                return ok(Collections.singletonMap("result", passed));
            }
            case "reportYiDunVerifyError": {
                int errors = captchaErrors.merge(uid, 1, Integer::sum);
                Map<String, Object> data = new HashMap<>();
                data.put("captcha_verify_out", errors >= 3);
                if (errors >= 3) data.put("captcha_verify_out_text", "验证失败次数过多，请稍后再试");
                return ok(data);
            }
            case "yiDunPhoneAuth": {
                String accessCode = QuickLogin.issuedTokens.remove(p.getOrDefault("token", ""));
                return accessCode != null && accessCode.equals(p.get("accessToken")) ? ok(null) : fail("手机号验证失败");
            }
            case "requestGetALiPayAuth": {
                String authCode = p.get("auth_code");
                if (authCode == null) {
                    return ok(Collections.singletonMap("auth_str", "apiname=com.alipay.account.auth&scope=kuaijie&target_id=" + uid));
                }
                return AuthTask.issuedCodes.remove(authCode) ? ok(null) : fail("支付宝授权失败");
            }
            case "Users/detectionReport":
                // The licence SDK's scene report, taken as it comes (its fields are the SDK's).
                return ok(null);
            case "Users/dnsHijackReport": {
                // The DNS-tampering check: one entry per domain checked.
                List<?> results;
                try {
                    results = gson.fromJson(p.getOrDefault("results", ""), List.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                    results = null;
                }
                return results == null ? fail("检测结果有误") : ok(Collections.singletonMap("count", results.size()));
            }
            case "requestAdReport": {
                if (p.getOrDefault("aid", "").isEmpty() || p.getOrDefault("event_type", "").isEmpty()) return fail("缺少广告位或事件");
                adReports.add(p);
                return ok(null);
            }
            case "getWithdrawRecord": {
                List<Map<String, String>> page = new ArrayList<>();
                int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * 10;
                List<Map<String, String>> ofType = new ArrayList<>();
                synchronized (withdraws) {
                    for (Map<String, String> w : withdraws) if (w.get("type").equals(p.get("type"))) ofType.add(w);
                }
                for (int i = from; i < ofType.size() && i < from + 10; i++) page.add(ofType.get(i));
                return ok(page);
            }
            default:
                // The game's own calls: its server is not rebuilt, each is taken with an empty answer.
                if (GAME_CALLS.contains(path)) return ok(Collections.emptyMap());
                Map<String, Object> notFound = fail("no such path: " + path);
                notFound.put("status", 404);
                return notFound;
        }
    }

    /** The birth date (yyyyMMdd) of an 18-digit ID card number whose check digit (GB 11643) is right, else null. */
    static String idCardBirthDate(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        String birth = id.substring(6, 14);
        try {
            java.time.LocalDate date = java.time.LocalDate.parse(birth, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return date.isAfter(java.time.LocalDate.now()) || date.getYear() < 1900 ? null : birth;
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    private static boolean isAdult(String birth) {
        java.time.LocalDate date = java.time.LocalDate.parse(birth, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return !date.plusYears(18).isAfter(java.time.LocalDate.now());
    }

    private static Map<String, Object> tip(String content) {
        return Collections.singletonMap("content", content);
    }

    /** The config file, read afresh for each request. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> appConfig() throws IOException {
        try (InputStream in = AppServerStandIn.class.getResourceAsStream("/server/app_config.json")) {
            return gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), LinkedHashMap.class);
        }
    }

    /** Whether sign is the MD5 of the other parameters, sorted, as name=value joined with "&", then app_id and version. */
    private static boolean signed(Map<String, String> p) {
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sign = sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(p.getOrDefault("app_id", "")).append(p.getOrDefault("version", ""));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(sign);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static final Set<String> GAME_CALLS = new java.util.HashSet<>(java.util.Arrays.asList("getCtxInfo",
            "getIsRealRenwuRed", "newerRedReport", "getFuHuoLianDui", "getNewerRed", "getHaveNuserRed", "getZjtcbufuhuo",
            "getZjtanchuangjl", "getNewerRedLingQu", "getLevelProgress", "getLianDuiRed", "getSpeedUpExp", "getLuckyReward",
            "getLianDuiDialogInfo", "requestGameErrorReport", "getSignRed", "getAnswerReward", "getSpeedUpRedInfo",
            "getTaskRed", "getDailyTask", "reportPermission", "getTxPage", "getTxRule", "getAllTxPageInfo",
            "getWalletDetailPage", "getMinePageInfo", "reportRedGroupEvent", "getJstxReward", "getOaidYiDun", "getQuestion",
            "startAnswer", "uploadYiDunVerifyToken"));

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 400);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
