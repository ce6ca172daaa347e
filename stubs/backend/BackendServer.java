/*
 * Serves every request from one handler: it reads the query, then a JSON, multipart or form body,
 * and routes by path to generated images, generated manual zips, seeded text files, the AI-course
 * API or the form API. The handler is synchronized, so requests change the in-memory maps one at a
 * time. An unknown endpoint gives a 404 envelope, and an exception gives a 500 envelope. Each
 * reply has "{base}" replaced by the Host the request was sent to.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's HTTP backend (CHOkHttpHelper's endpoints and the AI-course API): kit catalogue,
 * accounts, e-mail/SMS codes, kit activation, course videos, orders (a billing stand-in: always unpaid), AI
 * videos, face upload (no analysis here) and the AI-course ads, children, packages and cards. Seed data:
 * catalog.json beside this file ("{base}" there becomes this server's URL); all other state lives in memory.
 */
public class BackendServer {
    static final int NO_ACCOUNT = 10001, BAD_PASSWORD = 10002, NAME_TAKEN = 10003, BAD_CODE = 10004, MISSING = 10005,
            NO_ONE_KEY = 10006, BAD_ACTIVATION = 11601, KIT_ACTIVE = 11602, NO_QR_PATH = 11603, NO_PRODUCT = 11604,
            BAD_COUPON = 11606, NO_ORDER = 11607, BAD_CARD = 11609, CARD_USED = 11610, NO_FACE_ANALYSIS = 11701,
            TOO_MANY_CHILDREN = 600501, MAX_CHILDREN = 6;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> usedActivationCodes = new HashMap<>();
    private final Map<Integer, Set<String>> kits = new HashMap<>();
    private final Map<Integer, List<JsonObject>> children = new HashMap<>();
    private final Map<Integer, Set<Integer>> packages = new HashMap<>();
    private final Map<String, Integer> usedCards = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> userInfos = new ArrayList<>();
    private int nextAccountId = 1001, nextChildId = 1, nextOrder = 1;

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            int id = addAccount(a.getAsJsonObject().deepCopy());
            if (!a.getAsJsonObject().has("children")) continue;
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject().deepCopy();
                child.addProperty("id", String.valueOf(nextChildId++));
                child.addProperty("user_id", String.valueOf(id));
                children.computeIfAbsent(id, k -> new ArrayList<>()).add(child);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                byte[] out = GSON.toJson(envelope(false, 500, String.valueOf(e), new JsonObject())).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last issued for an e-mail address or phone number (what the mail or SMS would carry). */
    public synchronized String issuedCode(String address) {
        return codes.get(address);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    private static String readData() throws IOException {
        String path = System.getProperty("backend.data", "stubs/backend/catalog.json");
        if (new File(path).isFile()) return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("catalog.json")) {
            if (in == null) throw new IOException("catalog.json not found (set -Dbackend.data)");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] file = null;
        JsonObject json = null;
        if (type.startsWith("application/json")) json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        else if (type.startsWith("multipart/")) file = multipartFile(raw, type.substring(type.indexOf("boundary=") + 9));
        else parseForm(new String(raw, StandardCharsets.UTF_8), p);

        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/img/")) {
            out = png(path, 96);
            contentType = "image/png";
        } else if (path.startsWith("/files/manual/")) {
            out = manualZip(path);
            contentType = "application/zip";
        } else if (path.startsWith("/files/") && data.getAsJsonObject("files").has(path.substring(7))) {
            JsonElement f = data.getAsJsonObject("files").get(path.substring(7));
            out = (f.isJsonPrimitive() ? f.getAsString() : GSON.toJson(f)).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } else {
            Object reply = null;
            if (json != null && path.contains("/api/v1/")) reply = aiCourse(path, json);
            else if (path.startsWith("/api/")) reply = api(path.substring(5), p, file);
            if (reply == null) {
                status = 404;
                reply = envelope(false, 404, "no such endpoint: " + path, new JsonObject());
            }
            out = GSON.toJson(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Bytes of the first part that carries a file name. */
    private static byte[] multipartFile(byte[] raw, String boundary) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String body = part.substring(head + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            return body.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static JsonObject envelope(boolean success, int errcode, String msg, JsonElement entity) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errcode", errcode);
        o.addProperty("msg", msg);
        o.add("entity", entity);
        return o;
    }

    private static JsonObject ok(JsonElement entity) {
        return envelope(true, 0, "ok", entity);
    }

    private static JsonObject err(int errcode, String msg) {
        return envelope(false, errcode, msg, new JsonObject());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- accounts ----

    private int addAccount(JsonObject a) {
        int id = nextAccountId++;
        for (String k : new String[]{"LoginName", "LoginPassword", "AccountName", "MobilePhoneNo", "Email", "WechatId", "Qq"})
            if (!a.has(k)) a.addProperty(k, "");
        a.addProperty("AccountId", id);
        accounts.put(id, a);
        return id;
    }

    private JsonObject account(String id) {
        try {
            return accounts.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Integer findBy(String key, String value) {
        if (blank(value)) return null;
        for (JsonObject a : accounts.values()) if (value.equals(str(a, key))) return a.get("AccountId").getAsInt();
        return null;
    }

    /** Login by a code: the account of that e-mail address / phone, made on first use. */
    private JsonObject codeLogin(String key, String address, String code) {
        if (blank(address) || blank(code)) return err(MISSING, "address and code are required");
        if (!code.equals(codes.get(address))) return err(BAD_CODE, "wrong verification code");
        Integer id = findBy(key, address);
        if (id == null) id = addAccount(obj(key, address, "AccountName", address));
        return ok(obj("AccountId", id));
    }

    private JsonObject verify(String address, String code) {
        if (blank(address) || blank(code)) return err(MISSING, "address and code are required");
        return code.equals(codes.get(address)) ? ok(new JsonObject()) : err(BAD_CODE, "wrong verification code");
    }

    private JsonObject issueCode(String address) {
        if (blank(address)) return err(MISSING, "address is required");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address, code);
        System.out.println("[backend] code for " + address + ": " + code);
        return ok(new JsonObject());
    }

    // ---- catalogue lookups ----

    private JsonObject[] findSpec(String specId) {
        for (JsonElement b : data.getAsJsonArray("branches"))
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("specs"))
                if (specId.equals(str(s.getAsJsonObject(), "ProductSpecificationId")))
                    return new JsonObject[]{b.getAsJsonObject(), s.getAsJsonObject()};
        return null;
    }

    private JsonArray tariff(String tariffId) {
        JsonObject t = data.getAsJsonObject("tariffs");
        return tariffId != null && t.has(tariffId) ? t.getAsJsonArray(tariffId) : new JsonArray();
    }

    private JsonObject aiPackage(int id) {
        for (JsonElement e : data.getAsJsonArray("aiPackages"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    // ---- endpoints of CHOkHttpHelper ({success, errcode, msg, entity}) ----

    private Object api(String name, Map<String, String> p, byte[] file) {
        JsonObject acc = account(p.getOrDefault("AccountId", ""));
        switch (name) {
            case "catalog":
                return ok(obj("branches", data.get("branches"), "firstVideoUrl", data.get("firstVideoUrl")));
            case "login": {
                Integer id = findBy("LoginName", p.get("LoginName"));
                if (id == null) return err(NO_ACCOUNT, "no such account");
                if (!str(accounts.get(id), "LoginPassword").equals(p.get("LoginPassword"))) return err(BAD_PASSWORD, "wrong password");
                return ok(obj("AccountId", id));
            }
            case "register": {
                String login = p.get("LoginName");
                if (blank(login) || blank(p.get("LoginPassword"))) return err(MISSING, "LoginName and LoginPassword are required");
                if (findBy("LoginName", login) != null) return err(NAME_TAKEN, "name already registered");
                if (p.get("code") == null || !p.get("code").equals(codes.get(login))) return err(BAD_CODE, "wrong verification code");
                Integer id = findBy(login.contains("@") ? "Email" : "MobilePhoneNo", login);
                if (id == null) id = addAccount(obj(login.contains("@") ? "Email" : "MobilePhoneNo", login, "AccountName", login));
                accounts.get(id).addProperty("LoginName", login);
                accounts.get(id).addProperty("LoginPassword", p.get("LoginPassword"));
                return ok(obj("AccountId", id));
            }
            case "updatePassword":
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                if (blank(p.get("LoginPassword"))) return err(MISSING, "LoginPassword is required");
                acc.addProperty("LoginPassword", p.get("LoginPassword"));
                return ok(new JsonObject());
            case "oneKeyLogin":
                return err(NO_ONE_KEY, "no carrier number service behind this server");
            case "thirdPartyLogin": {
                String key = !blank(p.get("WechatId")) ? "WechatId" : !blank(p.get("Qq")) ? "Qq" : null;
                if (key == null) return err(MISSING, "WechatId or Qq is required");
                Integer id = findBy(key, p.get(key));
                if (id == null) id = addAccount(obj(key, p.get(key), "AccountName", p.getOrDefault("AccountName", "")));
                return ok(obj("AccountId", id));
            }
            case "accountInfo":
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                return ok(obj("Account", obj("LoginName", str(acc, "LoginName"), "AccountName", str(acc, "AccountName")),
                        "AccountThirdParty", obj("WechatId", str(acc, "WechatId"), "QqBound", str(acc, "Qq")),
                        "Profile", obj("MobilePhoneNo", str(acc, "MobilePhoneNo"), "Email", str(acc, "Email"))));
            case "updateAccountName":
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                if (blank(p.get("AccountName"))) return err(MISSING, "AccountName is required");
                acc.addProperty("AccountName", p.get("AccountName"));
                return ok(new JsonObject());
            case "bindThirdParty": {
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                String key = !blank(p.get("WechatId")) ? "WechatId" : !blank(p.get("Qq")) ? "Qq" : null;
                if (key == null) return err(MISSING, "WechatId or Qq is required");
                acc.addProperty(key, p.get(key));
                return ok(new JsonObject());
            }
            case "sendEmailCode":
                return issueCode(p.get("emailaddress"));
            case "emailCodeLogin":
                return codeLogin("Email", p.get("emailaddress"), p.get("code"));
            case "phoneCodeLogin":
                return codeLogin("MobilePhoneNo", p.get("phone"), p.get("code"));
            case "smsCodeLogin":
                return codeLogin("MobilePhoneNo", p.get("PhoneNumber"), p.get("SmsCode"));
            case "verifyEmailCode":
                return verify(p.get("emailaddress"), p.get("code"));
            case "verifySmsCode":
                return verify(p.get("PhoneNumber"), p.get("SmsCode"));
            case "bindPhone":
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                if (blank(p.get("MobilePhoneNo"))) return err(MISSING, "MobilePhoneNo is required");
                acc.addProperty("MobilePhoneNo", p.get("MobilePhoneNo"));
                return ok(new JsonObject());
            case "stsToken": {
                if (blank(p.get("PackageName"))) return err(MISSING, "PackageName is required");
                long expire = Long.parseLong(p.getOrDefault("Expire", "3600"));
                return ok(obj("Data", obj("ExpireTime", System.currentTimeMillis() + expire * 1000, "BizToken", UUID.randomUUID().toString(),
                        "StsAccessKeyId", UUID.randomUUID().toString(), "StsAccessKeySecret", UUID.randomUUID().toString(),
                        "StsToken", UUID.randomUUID().toString())));
            }
            case "activate": {
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                String code = p.getOrDefault("ProductUniqueId", "").trim();
                JsonObject codesData = data.getAsJsonObject("activationCodes");
                if (!codesData.has(code)) return err(BAD_ACTIVATION, "unknown activation code");
                Integer owner = usedActivationCodes.get(code);
                if (owner != null) return err(KIT_ACTIVE, "code already used");
                int id = acc.get("AccountId").getAsInt();
                usedActivationCodes.put(code, id);
                kits.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(codesData.get(code).getAsString());
                return ok(obj("ProductSpecificationId", codesData.get(code).getAsString()));
            }
            case "uploadUserInfo":
                if (blank(p.get("Gender"))) return err(MISSING, "Gender is required");
                userInfos.add(obj("Gender", p.get("Gender"), "Age", p.get("Age"), "KitName", p.get("KitName")));
                return ok(obj("Count", userInfos.size()));
            case "appVersion":
            case "appVersionBackup": {
                JsonArray rows = new JsonArray();
                JsonObject versions = data.getAsJsonObject("appVersions");
                if (p.get("appname") != null && versions.has(p.get("appname"))) rows.add(versions.get(p.get("appname")));
                return obj("rows", rows);
            }
            case "qrCode": {
                JsonObject paths = data.getAsJsonObject("qrPaths");
                String key = p.getOrDefault("key", "");
                return paths.has(key) ? ok(obj("Path", paths.get(key))) : err(NO_QR_PATH, "unknown QR code");
            }
            case "news": {
                JsonArray all = data.getAsJsonArray("news"), rows = new JsonArray();
                int offset = Integer.parseInt(p.getOrDefault("offset", "0")), limit = Integer.parseInt(p.getOrDefault("limit", "20"));
                for (int i = offset; i < all.size() && rows.size() < limit; i++)
                    rows.add(obj("ArticleId", all.get(i).getAsJsonObject().get("ArticleId"), "IsPublish", all.get(i).getAsJsonObject().get("IsPublish")));
                return obj("total", all.size(), "rows", rows);
            }
            case "article":
                for (JsonElement n : data.getAsJsonArray("news"))
                    if (str(n.getAsJsonObject(), "ArticleId").equals(p.get("articleid"))) return n.getAsJsonObject().get("Html");
                return "";
            case "tariffVideos":
                return ok(tariff(p.get("tariffid")));
            case "orderList": {
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values())
                    if (o.get("AccountId").getAsInt() == acc.get("AccountId").getAsInt())
                        list.add(obj("InvCode", o.get("InvCode"), "TradeNo", o.get("TradeNo"), "IsAvailable", "SUCCESS".equals(str(o, "trade_state"))));
                return ok(list);
            }
            case "videoMaterial":
                for (JsonElement e : tariff(p.get("tariffid"))) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "InvCode").trim().equals(p.getOrDefault("invcode", "").trim()))
                        return ok(obj("MaterialBundleCode", v.get("InvCode"), "Price", v.get("nprice0"), "MaterialName", v.get("InvName")));
                }
                return err(NO_PRODUCT, "unknown course video");
            case "createOrder": {
                if (acc == null) return err(NO_ACCOUNT, "no such account");
                JsonArray detail = JsonParser.parseString(p.getOrDefault("order_detail", "[]")).getAsJsonArray();
                if (detail.size() == 0) return err(MISSING, "order_detail is required");
                String tradeNo = String.format("T%08d", nextOrder++);
                orders.put(tradeNo, obj("TradeNo", tradeNo, "AccountId", acc.get("AccountId"), "InvCode", str(detail.get(0).getAsJsonObject(), "InvCode"),
                        "Title", p.get("order_title"), "trade_state", "NOTPAY"));
                return ok(obj("TradeNo", tradeNo, "PayRequest", obj("appid", "", "partnerid", "", "prepayid", tradeNo, "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")));
            }
            case "tradeQuery": {
                JsonObject o = orders.get(p.getOrDefault("trade_no", ""));
                if (o == null) return envelope(false, NO_ORDER, "unknown trade", obj("trade_state", "NOTEXIST"));
                return ok(obj("trade_no", o.get("TradeNo"), "trade_state", o.get("trade_state")));
            }
            case "redeemCoupon":
                if (blank(p.get("CouponCode"))) return err(MISSING, "CouponCode is required");
                return err(BAD_COUPON, "unknown coupon " + p.get("CouponCode"));
            case "aiVideoTypes":
                return ok(data.get("aiVideoTypes"));
            case "aiVideoList": {
                JsonObject v = data.getAsJsonObject("aiVideos");
                String t = p.getOrDefault("typeid", "");
                return ok(v.has(t) ? v.get(t) : new JsonArray());
            }
            case "faceDetect":
            case "faceAttributes":
                if (file == null || file.length == 0) return err(MISSING, "an image part is required");
                return err(NO_FACE_ANALYSIS, "received " + file.length + " bytes; this server does no face analysis");
            default:
                if (name.startsWith("activatedKits/")) {
                    JsonObject a = account(name.substring(14));
                    if (a == null) return err(NO_ACCOUNT, "no such account");
                    JsonArray list = new JsonArray();
                    for (String s : kits.getOrDefault(a.get("AccountId").getAsInt(), Set.of())) list.add(obj("ProductSpecificationId", s));
                    return ok(list);
                }
                return null;
        }
    }

    // ---- AI-course API ({head, body}) ----

    private JsonObject aiCourse(String path, JsonObject request) {
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        String reqId = request.has("head") ? str(request.getAsJsonObject("head"), "req_id") : "";
        String endpoint = path.replaceAll("/+$", "");
        endpoint = endpoint.substring(endpoint.lastIndexOf('/') + 1);
        JsonObject user = account(str(body, "user_id"));
        int userId = user == null ? -1 : user.get("AccountId").getAsInt();
        JsonObject out = new JsonObject();
        switch (endpoint) {
            case "query_ad": {
                JsonArray list = new JsonArray();
                JsonObject ads = data.getAsJsonObject("ads");
                if (body.has("ad_pos"))
                    for (JsonElement pos : body.getAsJsonArray("ad_pos"))
                        if (ads.has(pos.getAsString())) list.add(obj("key", pos.getAsString(), "value", ads.get(pos.getAsString())));
                out.add("adList", list);
                return head(reqId, 200, "ok", out);
            }
            case "get_all_child_account": {
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                out.add("child_account_list", GSON.toJsonTree(children.getOrDefault(userId, List.of())));
                return head(reqId, 200, "ok", out);
            }
            case "api_save_child_account": {
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                if (blank(str(body, "nick_name"))) return head(reqId, MISSING, "nick_name is required", null);
                List<JsonObject> list = children.computeIfAbsent(userId, k -> new ArrayList<>());
                JsonObject child = null;
                for (JsonObject c : list) if (str(c, "id").equals(str(body, "child_id"))) child = c;
                if (child == null && !blank(str(body, "child_id"))) return head(reqId, MISSING, "no such child", null);
                if (child == null) {
                    if (list.size() >= MAX_CHILDREN) return head(reqId, TOO_MANY_CHILDREN, "too many children", null);
                    child = obj("id", String.valueOf(nextChildId++), "user_id", String.valueOf(userId), "total_score", 0);
                    list.add(child);
                }
                child.addProperty("name", str(body, "nick_name"));
                child.addProperty("sex", body.has("child_sex") ? body.get("child_sex").getAsInt() : 1);
                child.addProperty("avater_no", str(body, "avater_no"));
                child.addProperty("birthday_day", str(body, "birthday"));
                return head(reqId, 200, "ok", obj("child_id", child.get("id")));
            }
            case "get_ai_courses_detail": {
                JsonObject pkg = body.has("ai_course_package_id") ? aiPackage(body.get("ai_course_package_id").getAsInt()) : null;
                if (pkg == null) return head(reqId, NO_PRODUCT, "no such course package", null);
                JsonObject detail = pkg.deepCopy();
                boolean owned = packages.getOrDefault(userId, Set.of()).contains(pkg.get("id").getAsInt());
                for (JsonElement cat : detail.getAsJsonArray("category_list"))
                    for (JsonElement c : cat.getAsJsonObject().getAsJsonArray("course_list")) {
                        c.getAsJsonObject().addProperty("course_self_lock", !owned);
                        if (!owned) c.getAsJsonObject().addProperty("course_self_lock_reason", "Activate a course card to open this course");
                    }
                return head(reqId, 200, "ok", obj("package_detail", detail));
            }
            case "api_get_user_activate_products": {
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                JsonArray list = new JsonArray();
                for (String specId : kits.getOrDefault(userId, Set.of())) {
                    JsonObject[] bs = findSpec(specId);
                    if (bs == null) continue;
                    String branch = str(bs[0], "ProductBranchId");
                    list.add(obj("ProductSpecificationId", specId, "ProductId", specId, "Name", bs[1].get("Name"), "IconUrl", bs[1].get("IconUrl"),
                            "SortNum", list.size(), "ProductBranchId", specId, "ProductBranchParentId", branch, "GpMode", bs[1].get("GpMode"),
                            "ActivationRequired", bs[1].get("ActivationRequired"), "TariffId", bs[1].get("TariffId"), "Description", "",
                            "ChildrenCount", 0, "IsSupportMarket", false, "Visible", true));
                }
                out.add("product_spec_list", list);
                return head(reqId, 200, "ok", out);
            }
            case "get_user_active_aicourse_package": {
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                JsonArray list = new JsonArray();
                for (int id : packages.getOrDefault(userId, Set.of())) {
                    JsonObject pkg = aiPackage(id);
                    list.add(obj("id", id, "title", pkg.get("title"), "description", pkg.get("description"), "cover_img", pkg.get("cover_img")));
                }
                out.add("course_list", list);
                return head(reqId, 200, "ok", out);
            }
            case "api_user_login_suc":
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                user.addProperty("LastLoginType", str(body, "login_type"));
                return head(reqId, 200, "ok", out);
            case "ai_card_activate": {
                if (user == null) return head(reqId, NO_ACCOUNT, "no such user", null);
                String card = str(body, "card_no").trim();
                JsonObject cards = data.getAsJsonObject("cards");
                if (!cards.has(card)) return head(reqId, BAD_CARD, "unknown course card", null);
                if (usedCards.containsKey(card)) return head(reqId, CARD_USED, "card already used", null);
                usedCards.put(card, userId);
                packages.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(cards.get(card).getAsInt());
                return head(reqId, 200, "ok", obj("ai_course_package_id", cards.get(card)));
            }
            default:
                return null;
        }
    }

    private static JsonObject head(String reqId, int status, String msg, JsonObject body) {
        JsonObject o = new JsonObject();
        o.add("head", obj("req_id", reqId, "msg", msg, "status", status));
        o.add("body", body);
        return o;
    }

    // ---- media made from the request ----

    /** A plain square PNG whose colour comes from the path, so each image URL gives its own picture. */
    private static byte[] png(String name, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.95f)));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.WHITE);
        g.fillOval(size / 4, size / 4, size / 2, size / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A 2D building manual: one PNG per step; a 3D one (.../3d/...): a minimal glTF binary model and a picture beside it. */
    private static byte[] manualZip(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (path.contains("/3d/")) {
                byte[] json = "{\"asset\":{\"version\":\"2.0\"}} ".getBytes(StandardCharsets.UTF_8);
                zip.putNextEntry(new ZipEntry("model.glb"));
                zip.write(ByteBuffer.allocate(20 + json.length).order(ByteOrder.LITTLE_ENDIAN).putInt(0x46546C67).putInt(2)
                        .putInt(20 + json.length).putInt(json.length).putInt(0x4E4F534A).put(json).array());
                zip.putNextEntry(new ZipEntry("model.png"));
                zip.write(png(path, 64));
            } else for (int step = 1; step <= 3; step++) {
                zip.putNextEntry(new ZipEntry(step + ".png"));
                zip.write(png(path + "#" + step, 320));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
