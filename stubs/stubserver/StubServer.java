/*
 * Stand-in for the outside servers the app calls, none of which can be reached here:
 * - the app server (Constants.BASE_APP_URL: kg/*, cdk/*, device/*, pay/getVipPayCode,
 *   file/uploadFile, log/upload; wesing/system/getSystemTime; smart_amusement/sn/getSn),
 * - the karaoke open-API gateway, which serves both the app (Constants.KG_URL_TEST) and the SDK
 *   (GatewayAPI): karaoke/**, oauth/v2/*, api/v2/anony_login,
 * - the static JSON files (theme songs, goods lists, public-play songs), the update file and the
 *   package it announces (a newer build is published by POST /stub/publish-update?vercode=N),
 *   the media CDN (MV and accompaniment, made here as short WAV files) and pictures,
 * - the time and network probes (GET/HEAD "/" on any host answers with a Date header; a slow
 *   network is POST /stub/slow-probes?ms=N or probeDelayMs),
 * - the payment providers' order queries (WeChat Pay v3, Alipay gateway.do).
 * Addresses follow the shared contract: /<original host>/<path>. The songs come from
 * stubs/stubserver/catalogue.tsv (read relative to the working directory).
 * QR sign-in and payment are plain stand-ins: a login QR is scanned and confirmed only by a call
 * (GET /stub/login, POST /stub/confirm-login, or scanLogin()/confirmLogin()), and an order is
 * paid only when a test calls markPaid(); otherwise every order stays unpaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {
    /** The app's signing keys, empty strings as the app is given. */
    static final String SYS_KEY = "", SYS_SECRET = "", APP_KEY = "";
    /** Lifetime of an access token; a test may shorten it to see 40002. */
    public static volatile long tokenTtlSeconds = 3600;
    /** What the update file offers (this build's version, upgrade disabled); a test may publish another. */
    public static volatile String updateVercode = "1191", updateForce = "disable";
    /** Where the update file's package lies (under the update host); served for any version code. */
    static final String UPDATE_DIR = "firmware.update-server.example/app/AlteVia/JH/H200/";
    /** How long the time and network probes (GET/HEAD "/") take to answer; a test (or POST /stub/slow-probes?ms=N) may slow them. */
    public static volatile long probeDelayMs = 0;
    static final long QR_TTL = 120_000, SIGN_WINDOW = 600_000, DAY = 86_400_000L;
    static final String MEDIA = "media.karaoke.example", IMG = "img.karaoke.example";
    static final Set<String> SERVED = Set.of("karaoke/oper/v2/recommend", "karaoke/oper/v2/multi_playlist",
            "karaoke/oper/v2/get_toplist", "karaoke/oper/v2/get_theme_songs", "karaoke/oper/v2/get_class_list",
            "karaoke/oper/v2/get_config", "karaoke/base/v2/search", "karaoke/base/v2/get_songs_by_singer",
            "karaoke/base/v2/get_lyric_url", "karaoke/base/v3/get_song_url", "karaoke/base/v2/public_song_url",
            "karaoke/base/v2/get_biz_device_id", "karaoke/user/v2/get_user_info", "karaoke/payment/v2/get_vip_info");

    record Singer(String id, String name, String ini, int area, int type) {}
    record Song(String id, String name, String ini, Singer singer, int lang, boolean mv, boolean hq, boolean vip,
                int secs, int plays, Set<String> lists, String[] lyric) {}
    record ListDef(String id, String kind, String cls, String name, boolean all) {}
    record Goods(String code, String name, String sku, String skuName, int price, int days, String desc) {}
    static final class Tok { String value, kind, openid, mac; long expires; boolean revoked; }
    static final class User { String openid, nick, refresh; long vipFrom, vipUntil; }
    static final class Qr { String code, sig, mac, auth, openid; long created; int stat = 11; boolean used; }
    static final class Device { String mac, deviceId, sn, model, firmware; long from, until; boolean activatable, firstYear; }
    static final class Order { String no, mac, openId, payWay; Goods goods; boolean paid; }
    static final class Fail extends RuntimeException {
        final int http; final Object body;
        Fail(int http, Object body) { super(null, null, false, false); this.http = http; this.body = body; }
    }

    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, String> langs = new LinkedHashMap<>();
    static final Map<String, Singer> singers = new LinkedHashMap<>();
    static final Map<String, ListDef> lists = new LinkedHashMap<>();
    static final Map<String, Song> songs = new LinkedHashMap<>();
    static final Map<String, Goods> goods = new LinkedHashMap<>();
    static final Map<String, Tok> tokens = new HashMap<>();
    static final Map<String, Qr> qrs = new LinkedHashMap<>();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Device> devices = new HashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, Integer> cdks = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>(), media = new HashMap<>();
    private static HttpServer server;
    private static String base;

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return base;
        if (songs.isEmpty()) load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // ---- the person's and the test's part ----

    /** The phone scans the login QR (null = the newest waiting one). */
    public static synchronized boolean scanLogin(String code) {
        Qr q = qr(code);
        if (q == null || q.stat != 11 || now() - q.created > QR_TTL) return false;
        q.stat = 12;
        return true;
    }

    public static boolean confirmLogin(String code) { return confirmLogin(code, "stub_user_1"); }

    /** The person confirms the sign-in on the phone as user openid (null code = the newest one). */
    public static synchronized boolean confirmLogin(String code, String openid) {
        Qr q = qr(code);
        if (q == null || q.stat > 12 || now() - q.created > QR_TTL) return false;
        user(openid);
        q.stat = 13;
        q.openid = openid;
        q.auth = id();
        return true;
    }

    /** Marks an order paid (null = the newest unpaid one), as the payment provider would. */
    public static synchronized boolean markPaid(String orderNo) {
        Order o = orderNo != null ? orders.get(orderNo)
                : orders.values().stream().filter(x -> !x.paid).reduce((a, b) -> b).orElse(null);
        if (o == null || o.paid) return false;
        o.paid = true;
        extend(device(o.mac, null), o.goods.days);
        if (o.openId != null && !o.openId.isEmpty()) {
            User u = user(o.openId);
            long now = now();
            if (u.vipUntil < now) u.vipFrom = now;
            u.vipUntil = Math.max(u.vipUntil, now) + o.goods.days * DAY;
        }
        return true;
    }

    /** Someone publishes a newer build (version code vercode), offered without forcing; its package is served at once. */
    public static synchronized boolean publishUpdate(String vercode) {
        if (!vercode.matches("\\d+")) return false;
        updateVercode = vercode;
        updateForce = "false";
        return true;
    }

    static String updatePath(String base) { return base + "/" + UPDATE_DIR + "karaoke_" + updateVercode + ".apk"; }

    /** The published package: a zip (as an APK is) of about 256 KB, so the download shows its progress. */
    static byte[] apk(String vercode) {
        return files.computeIfAbsent("apk-" + vercode, k -> {
            try {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(o)) {
                    byte[] d = new byte[256 * 1024];
                    byte[] line = ("stand-in package, version code " + vercode + "\n").getBytes(StandardCharsets.UTF_8);
                    for (int i = 0; i < d.length; i++) d[i] = line[i % line.length];
                    java.util.zip.ZipEntry e = new java.util.zip.ZipEntry("stub.txt");
                    e.setMethod(java.util.zip.ZipEntry.STORED);
                    e.setSize(d.length);
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(d);
                    e.setCrc(crc.getValue());
                    z.putNextEntry(e);
                    z.write(d);
                    z.closeEntry();
                }
                return o.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Issues a CDK worth the given days of membership. */
    public static synchronized void addCdk(String cdk, int days) { cdks.put(cdk, days); }

    /** Makes a device (by MAC) eligible for the first-year activation (memberStatus "2"). */
    public static synchronized void allowActivation(String mac) { device(mac, null).activatable = true; }

    static Qr qr(String code) {
        if (code != null) return qrs.get(code);
        Qr last = null;
        for (Qr q : qrs.values()) if (q.stat <= 12 && now() - q.created < QR_TTL) last = q;
        return last;
    }

    // ---- catalogue ----

    static void load() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/stubserver/catalogue.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "lang" -> langs.put(f[1], f[2]);
                case "singer" -> singers.put(f[1], new Singer(f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5])));
                case "list" -> lists.put(f[1], new ListDef(f[1], f[2], f[3], f[4], f[5].equals("*")));
                case "song" -> songs.put(f[1], new Song(f[1], f[2], f[3], singers.get(f[4]), Integer.parseInt(f[5]),
                        f[6].contains("m"), f[6].contains("h"), f[6].contains("v"), Integer.parseInt(f[7]),
                        Integer.parseInt(f[8]), new HashSet<>(Arrays.asList(f[9].split(","))), f[10].split("/")));
                case "goods" -> goods.put(f[1], new Goods(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), Integer.parseInt(f[6]), f[7]));
                default -> throw new IOException("bad catalogue row: " + line);
            }
        }
    }

    static List<Song> inList(ListDef l) {
        List<Song> r = new ArrayList<>();
        for (Song s : songs.values()) if (l.all || s.lists.contains(l.id)) r.add(s);
        if (l.kind.equals("top")) r.sort(Comparator.comparingInt((Song s) -> s.plays).reversed());
        return r;
    }

    static <T> List<T> slice(List<T> all, int from, int n) {
        from = Math.max(0, Math.min(from, all.size()));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, n)));
    }

    static Map<String, Object> song(Song s, String base) {
        Map<String, Object> m = m("song_id", s.id, "song_name", s.name, "album_img", img(base, "album/" + s.id),
                "singer_id", s.singer.id, "singer_name", s.singer.name, "singer_type", s.singer.type, "song_type", 0,
                "play_count", s.plays, "play_duration", s.secs, "has_mv", s.mv, "has_hq", s.hq, "has_ori_song", true,
                "has_midi", false, "mv_has_lyric", false, "cp_status", 0, "need_vip", s.vip, "qqmusic_id", 0,
                "language", s.lang, "has_lyric", 1, "song_lyric_mask", 0, "song_desc", "", "status", 0,
                "mv_width", s.mv ? 1280 : 0, "mv_height", s.mv ? 720 : 0, "mv_cover", s.mv ? img(base, "mv/" + s.id) : "",
                "tag_id_list", List.of());
        for (int q : new int[]{480, 720, 1080}) {
            m.put(q + "_mv_size", s.mv ? 44 + mvRate(q) * s.secs : 0);
            m.put(q + "_mv_cover_size", 0);
        }
        return m;
    }

    static List<Object> songs(List<Song> l, String base) {
        List<Object> r = new ArrayList<>();
        for (Song s : l) r.add(song(s, base));
        return r;
    }

    static Map<String, Object> singer(Singer s, String base) {
        return m("singer_id", s.id, "singer_name", s.name, "singer_cover", img(base, "singer/" + s.id),
                "singer_type", s.type, "singer_area", s.area, "block_mask", 0, "block_reason", "");
    }

    static boolean match(String word, String name, String ini) {
        return word.isEmpty() || name.toUpperCase().contains(word.toUpperCase()) || ini.startsWith(word.toUpperCase());
    }

    static String lrc(Song s) {
        StringBuilder b = new StringBuilder("[ti:" + s.name + "]\n[ar:" + s.singer.name + "]\n[al:" + s.name + "]\n[by:stub]\n");
        int step = s.secs * 100 / (s.lyric.length + 1);
        for (int i = 0; i < s.lyric.length; i++) {
            int cs = (i + 1) * step;
            b.append(String.format("[%02d:%02d.%02d]%s\n", cs / 6000, cs / 100 % 60, cs % 100, s.lyric[i]));
        }
        return b.toString();
    }

    static List<Object> classList(String base) {
        Map<String, List<Object>> byClass = new LinkedHashMap<>();
        for (ListDef l : lists.values()) {
            if (!l.kind.equals("theme")) continue;
            byClass.computeIfAbsent(l.cls, k -> new ArrayList<>()).add(m("theme_id", Integer.parseInt(l.id),
                    "theme_name", l.name, "theme_pic", img(base, "theme/" + l.id), "theme_type", "custom_playlist", "theme_desc", l.name));
        }
        List<Object> r = new ArrayList<>();
        byClass.forEach((k, v) -> r.add(m("class_name", k, "themes", v)));
        return r;
    }

    // ---- HTTP ----

    static void handle(HttpExchange x) throws IOException {
        try {
            String[] hp = x.getRequestURI().getPath().substring(1).split("/", 2);
            String host = hp[0], p = hp.length > 1 ? hp[1] : "", base = "http://" + x.getRequestHeaders().getFirst("Host");
            byte[] body = x.getRequestBody().readAllBytes();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            try {
                if (host.equals(MEDIA)) { media(x, p); return; }
                if (host.equals(IMG)) { send(x, 200, "image/png", png(p)); return; }
                if (p.isEmpty() && !host.equals("stub")) {
                    if (probeDelayMs > 0) Thread.sleep(probeDelayMs);
                    send(x, 200, "text/plain", new byte[0]);
                    return;
                }
                Object out;
                synchronized (StubServer.class) { out = route(x, host, p, q, body, base); }
                if (out instanceof byte[] raw) send(x, 200, "application/octet-stream", raw);
                else if (out == null) send(x, 404, "text/plain", ("no such path: " + p).getBytes(StandardCharsets.UTF_8));
                else send(x, 200, "application/json; charset=utf-8", G.toJson(out).getBytes(StandardCharsets.UTF_8));
            } catch (Fail f) {
                send(x, f.http, "application/json; charset=utf-8", G.toJson(f.body).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException | InterruptedException e) {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    static Object route(HttpExchange x, String host, String p, Map<String, String> q, byte[] body, String base) {
        if (host.equals("stub")) return switch (p) {
            case "login" -> m("scanned", scanLogin(q.get("code")));
            case "scan-login" -> m("ok", scanLogin(q.get("code")));
            case "confirm-login" -> m("ok", confirmLogin(q.get("code"), q.getOrDefault("openid", "stub_user_1")));
            case "slow-probes" -> m("ok", true, "ms", probeDelayMs = Long.parseLong(q.getOrDefault("ms", "0")));
            case "publish-update" -> m("ok", publishUpdate(q.getOrDefault("vercode", "1192")), "file_path", updatePath(base));
            default -> null;
        };
        if (p.startsWith("wesing/aero/")) return app(p.substring(12), q, body, x, base);
        if (p.equals("wesing/system/getSystemTime")) return m("code", 200, "msg", "success", "data", now());
        if (p.equals("wesing/smart_amusement/sn/getSn"))
            return m("code", 200, "msg", "success", "data", "SN" + q.getOrDefault("mac", "").replace(":", "").toUpperCase());
        if (p.startsWith("app/AlteViaKaraoke/appData/")) return statics(p.substring(27), base);
        if (p.matches("app/AlteVia/.*/update(_test)?\\.json"))
            return m("msg_type", "update", "version", "1.1.91", "description", "", "force_upgrade", updateForce,
                    "file_size", String.valueOf(apk(updateVercode).length), "file_path", updatePath(base), "vercode", updateVercode,
                    "voice_vercode", "0", "voice_file_path", "");
        Matcher pkg = Pattern.compile("app/AlteVia/JH/H200/karaoke_(\\d+)\\.apk").matcher(p);
        if (pkg.matches()) return apk(pkg.group(1));
        if (p.startsWith("v3/pay/transactions/out-trade-no/")) return wechat(p.substring(33), q);
        if (p.equals("gateway.do")) return alipay(form(new String(body, StandardCharsets.UTF_8)));
        if (p.startsWith("karaoke/") || p.startsWith("oauth/") || p.startsWith("api/")) return gateway(x, p, json(body), base);
        return null;
    }

    // ---- app server ----

    static Object app(String p, Map<String, String> q, byte[] body, HttpExchange x, String base) {
        JsonObject b = p.equals("file/uploadFile") ? new JsonObject() : json(body);
        switch (p) {
            case "kg/getQrCode" -> {
                appSign(q.get("sign"), q.get("timestamp"));
                Qr r = new Qr();
                r.code = id();
                r.sig = id();
                r.mac = q.get("mac");
                r.created = now();
                qrs.put(r.code, r);
                return ok200(m("qrCode", r.code, "qrSig", r.sig, "codeUrl", base + "/stub/login?code=" + r.code));
            }
            case "kg/getUserToken" -> {
                appSign(q.get("sign"), q.get("timestamp"));
                Qr r = null;
                for (Qr c : qrs.values()) if (c.auth != null && c.auth.equals(q.get("authCode"))) r = c;
                if (r == null || r.used || now() - r.created > QR_TTL + 300_000) return m("code", 400, "msg", "authCode invalid");
                r.used = true;
                User u = user(r.openid);
                for (Tok t : tokens.values())
                    if (u.openid.equals(t.openid) && t.mac != null && !t.mac.equals(q.get("mac"))) t.revoked = true;
                u.refresh = "rt_" + id();
                Tok t = token("user", u.openid, q.get("mac"));
                return ok200(m("accessToken", t.value, "refreshToken", u.refresh, "openid", u.openid,
                        "createTime", fmt(t.expires - tokenTtlSeconds * 1000), "expiresIn", tokenTtlSeconds));
            }
            case "kg/refreshUserToken" -> {
                User u = users.get(q.get("openid"));
                if (u == null || u.refresh == null) return m("code", 400, "msg", "user not signed in");
                Tok t = token("user", u.openid, null);
                String created = fmt(t.expires - tokenTtlSeconds * 1000);
                return ok200(m("accessToken", t.value, "refreshToken", u.refresh, "openid", u.openid, "createTime", created, "updateTime", created));
            }
            case "kg/getAppToken" -> {
                if (q.get("mac") == null || q.get("mac").isEmpty()) return m("code", 400, "msg", "mac required");
                Tok t = token("app", null, q.get("mac"));
                return ok200(m("accessToken", t.value, "createTime", fmt(t.expires - tokenTtlSeconds * 1000), "expiresIn", tokenTtlSeconds));
            }
            case "cdk/activateMember" -> {
                appSign(s(b, "sign", null), s(b, "timestamp", null));
                Device d = device(s(b, "mac", ""), s(b, "deviceId", null));
                if (!status(d).equals("2")) return m("code", 400, "msg", "设备无可激活的权益");
                d.activatable = false;
                d.firstYear = true;
                extend(d, 365);
                return m("code", 200, "msg", "激活成功");
            }
            case "cdk/exchangeMember" -> {
                appSign(s(b, "sign", null), s(b, "timestamp", null));
                Integer days = cdks.remove(s(b, "cdk", ""));
                if (days == null) return m("code", 400, "msg", "兑换码无效或已使用");
                extend(device(s(b, "mac", ""), s(b, "deviceId", null)), days);
                return m("code", 200, "msg", "兑换成功");
            }
            case "device/queryDeviceInfo" -> {
                appSign(s(b, "sign", null), s(b, "timestamp", null));
                Device d = device(s(b, "mac", ""), s(b, "deviceId", null));
                return ok200(m("mac", d.mac, "kgSdkId", d.deviceId == null ? "" : d.deviceId, "memberStatus", status(d),
                        "firstYearPackage", d.firstYear ? "1" : "0", "membershipExpirationTime", d.until > 0 ? fmt(d.until) : ""));
            }
            case "device/queryDownloadLimitNum" -> {
                appSign(q.get("sign"), q.get("timestamp"));
                return ok200(device(q.getOrDefault("mac", ""), null).until > now() ? 450 : 200);
            }
            case "device/report" -> {
                appSign(s(b, "sign", null), s(b, "timestamp", null));
                Device d = device(s(b, "mac", ""), s(b, "kgSdkId", null));
                d.sn = s(b, "sn", null);
                d.model = s(b, "model", null);
                d.firmware = s(b, "firmware", null);
                return m("code", 200, "msg", "success");
            }
            case "pay/getVipPayCode" -> {
                appSign(s(b, "sign", null), s(b, "timestamp", null));
                Goods g = goods.get(s(b, "goodsCode", ""));
                if (g == null || n(b, "totalAmount", -1) != g.price) return m("code", 400, "msg", "商品或金额不符");
                Order o = new Order();
                o.no = "SO" + now() + orders.size();
                o.mac = s(b, "mac", "");
                o.openId = s(b, "openId", null);
                o.payWay = s(b, "payWay", "1");
                o.goods = g;
                String dev = s(b, "deviceId", "");
                if (dev.isEmpty() || dev.equals("111111")) return ok200(m("code", "sdkId-error", "orderNo", o.no));
                device(o.mac, dev);
                orders.put(o.no, o);
                String pay = o.payWay.equals("1") ? "weixin://wxpay/bizpayurl?pr=" : "https://qr.alipay.com/";
                return ok200(m("code", pay + o.no, "orderNo", o.no));
            }
            case "file/uploadFile" -> {
                String ct = x.getRequestHeaders().getFirst("Content-Type");
                String name = "upload-" + files.size();
                byte[] data = body;
                if (ct != null && ct.contains("boundary=")) {
                    String all = new String(body, StandardCharsets.ISO_8859_1);
                    for (String part : all.split("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""))) {
                        Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                        int at = part.indexOf("\r\n\r\n");
                        if (!fm.find() || at < 0) continue;
                        name = files.size() + "-" + fm.group(1);
                        data = part.substring(at + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    }
                }
                files.put(name, data);
                return m("code", 200, "msg", "success", "data", base + "/" + x.getRequestURI().getPath().split("/")[1] + "/wesing/aero/file/" + name);
            }
            case "log/upload" -> {
                return m("code", 200, "msg", "success");
            }
            default -> {
                return p.startsWith("file/") ? files.get(p.substring(5)) : null;
            }
        }
    }

    static void appSign(String sign, String ts) {
        long t;
        try { t = Long.parseLong(ts); } catch (RuntimeException e) { t = 0; }
        if (sign == null || Math.abs(now() - t) > SIGN_WINDOW || !sign.equalsIgnoreCase(md5(SYS_KEY + "&" + ts + "&" + SYS_SECRET)))
            throw new Fail(200, m("code", 401, "msg", "签名校验失败"));
    }

    static Device device(String mac, String deviceId) {
        Device d = devices.computeIfAbsent(mac, k -> { Device n = new Device(); n.mac = k; return n; });
        if (deviceId != null && !deviceId.isEmpty()) d.deviceId = deviceId;
        return d;
    }

    static String status(Device d) {
        return d.until > now() ? "3" : d.until > 0 ? "4" : d.activatable ? "2" : "1";
    }

    static void extend(Device d, int days) {
        long now = now();
        if (d.until < now) d.from = now;
        d.until = Math.max(d.until, now) + days * DAY;
    }

    static User user(String openid) {
        return users.computeIfAbsent(openid, k -> { User u = new User(); u.openid = k; u.nick = "K歌用户" + (users.size() + 1); return u; });
    }

    static Tok token(String kind, String openid, String mac) {
        Tok t = new Tok();
        t.value = kind + "_" + id();
        t.kind = kind;
        t.openid = openid;
        t.mac = mac;
        t.expires = now() + tokenTtlSeconds * 1000;
        tokens.put(t.value, t);
        return t;
    }

    static Object statics(String name, String base) {
        return switch (name) {
            case "themeSongs.json" -> m("code", 0, "msg", "ok", "data", m("class_list", classList(base)));
            case "karaokeGoodsList.json", "karaokeGoodsList_ML.json", "karaokeGoodsList_SO.json" -> {
                List<Object> r = new ArrayList<>();
                for (Goods g : goods.values())
                    r.add(m("goodsCode", g.code, "goodsName", g.name, "skuCode", g.sku, "skuName", g.skuName,
                            "currentPrice", g.price, "days", g.days, "description", g.desc));
                yield m("code", 200, "msg", "success", "data", r);
            }
            case "publicPlaySongs.json" -> m("publicPlaySongs", songs(inList(lists.get("726")), base));
            default -> null;
        };
    }

    // ---- payment providers ----

    static Object wechat(String no, Map<String, String> q) {
        // Unlike WeChat Pay, this query checks no Authorization signature and no mchid, and the
        // answer carries no Wechatpay-Signature headers. trade_state here is only SUCCESS or
        // NOTPAY, never CLOSED, REFUND or USERPAYING.
        Order o = orders.get(no);
        if (o == null || !o.payWay.equals("1")) throw new Fail(404, m("code", "ORDER_NOT_EXIST", "message", "订单不存在"));
        return m("mchid", q.get("mchid"), "out_trade_no", no, "trade_state", o.paid ? "SUCCESS" : "NOTPAY",
                "trade_state_desc", o.paid ? "支付成功" : "订单未支付", "amount", m("total", o.goods.price * 100, "currency", "CNY"));
    }

    static Object alipay(Map<String, String> f) {
        // Unlike the Alipay gateway, the request's sign is not checked and the reply's sign is
        // empty rather than an RSA signature. trade_status here is only TRADE_SUCCESS or
        // WAIT_BUYER_PAY, never TRADE_CLOSED or TRADE_FINISHED.
        String no = "alipay.trade.query".equals(f.get("method")) ? s(json(f.getOrDefault("biz_content", "").getBytes(StandardCharsets.UTF_8)), "out_trade_no", "") : "";
        Order o = orders.get(no);
        Map<String, Object> r = o == null || o.payWay.equals("1")
                ? m("code", "40004", "msg", "Business Failed", "sub_code", "ACQ.TRADE_NOT_EXIST", "sub_msg", "交易不存在")
                : m("code", "10000", "msg", "Success", "out_trade_no", no, "trade_status", o.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY",
                "total_amount", o.goods.price + ".00");
        return m("alipay_trade_query_response", r, "sign", "");
    }

    // ---- karaoke gateway (app and SDK) ----

    static Object gateway(HttpExchange x, String p, JsonObject b, String base) {
        switch (p) {
            case "oauth/v2/light_qr_stat" -> {
                kgSign(x, b);
                Qr r = qrs.get(s(b, "code", ""));
                if (r == null || !r.sig.equals(s(b, "sig", ""))) return m("code", 0, "stat", 14, "data", "", "error_code", 0, "error_msg", "");
                int stat = r.stat < 13 && now() - r.created > QR_TTL ? 14 : r.stat;
                return m("code", 0, "stat", stat, "data", stat == 13 && !r.used ? r.auth : "", "error_code", 0, "error_msg", "");
            }
            case "oauth/v2/refresh_token" -> {
                kgSign(x, b);
                User u = users.get(s(b, "openid", ""));
                if (u == null || u.refresh == null || !u.refresh.equals(s(b, "refresh_token", "")))
                    return m("code", 3017, "error_code", 3017, "msg", "refresh token invalid", "error_msg", "refresh token invalid");
                Tok t = token("user", u.openid, null);
                return m("code", 0, "access_token", t.value, "expires_in", tokenTtlSeconds, "refresh_token", u.refresh, "openid", u.openid);
            }
            case "api/v2/anony_login" -> {
                String dev = s(b, "unique_id", "");
                if (dev.isEmpty()) return m("code", 1001, "error_code", 1001, "msg", "unique_id required", "error_msg", "unique_id required");
                Tok t = token("anon", "anon_" + dev, null);
                return m("code", 0, "access_token", t.value, "expires_in", tokenTtlSeconds, "openid", t.openid);
            }
            case "karaoke/report/v2/common_report", "api/v1/crash", "api/v1/perf" -> {
                return ok(m());
            }
            default -> {
                if (!SERVED.contains(p)) return null;
            }
        }
        Tok tok = auth(x);
        switch (p) {
            case "karaoke/oper/v2/recommend" -> {
                return ok(m("songs", songs(slice(inList(lists.get("658")), 0, n(b, "num", 20)), base)));
            }
            case "karaoke/oper/v2/multi_playlist", "karaoke/oper/v2/get_toplist" -> {
                boolean top = p.endsWith("get_toplist");
                ListDef l = lists.get(s(b, top ? "list_id" : "playlist_id", ""));
                if (l == null) return m("code", 1002, "sub_code", 0, "msg", "list not found");
                List<Song> all = inList(l);
                int index = n(b, "index", 0);
                List<Song> page = slice(all, index, n(b, top ? "num" : "nums", 20));
                int next = index + page.size();
                if (top) return ok(m("has_more", next < all.size(), "next_index", next, "total_num", all.size(), "songs", songs(page, base)));
                String pic = img(base, "theme/" + l.id);
                return ok(m("has_more", next < all.size() ? 1 : 0, "next_index", next, "pass_back", "", "total", all.size(),
                        "detail", m("title", l.name, "sub_title", "", "square_img", pic, "long_img", pic, "desc", l.name), "songs", songs(page, base)));
            }
            case "karaoke/oper/v2/get_theme_songs" -> {
                ListDef l = lists.get(s(b, "theme_id", ""));
                if (l == null || !l.kind.equals("theme")) return m("code", 1002, "sub_code", 0, "msg", "theme not found");
                List<Song> all = inList(l);
                int size = n(b, "page_num", 20), from = (Math.max(1, n(b, "start_page", 1)) - 1) * size + n(b, "index", 0);
                List<Song> page = slice(all, from, size);
                return ok(m("theme", m("theme_id", Integer.parseInt(l.id), "theme_name", l.name, "theme_pic", img(base, "theme/" + l.id),
                        "theme_desc", l.name, "songs", songs(page, base)), "total_num", all.size(),
                        "has_more", from + page.size() < all.size(), "next_index", from + page.size()));
            }
            case "karaoke/oper/v2/get_class_list" -> {
                return ok(m("class_list", classList(base)));
            }
            case "karaoke/oper/v2/get_config" -> {
                return ok(m());
            }
            case "karaoke/base/v2/search" -> {
                String word = s(b, "word", "").trim(), lang = s(b, "lang_category", "");
                int content = n(b, "content", 4), area = n(b, "filter_singer_area", 100), type = n(b, "filter_singer_type", 100);
                int size = n(b, "page_num", 20), from = (Math.max(1, n(b, "start_page", 1)) - 1) * size;
                List<Song> ss = new ArrayList<>();
                if (content != 2) for (Song s : songs.values())
                    if ((match(word, s.name, s.ini) || match(word, s.singer.name, s.singer.ini))
                            && (lang.isEmpty() || lang.equals(langs.get(String.valueOf(s.lang))))) ss.add(s);
                List<Singer> gs = new ArrayList<>();
                if (content != 1) for (Singer g : singers.values())
                    if (match(word, g.name, g.ini) && (area == 100 || g.area == area) && (type == 100 || g.type == type)) gs.add(g);
                List<Object> gl = new ArrayList<>();
                for (Singer g : slice(gs, from, size)) gl.add(singer(g, base));
                int total = content == 2 || b.has("filter_singer_area") ? gs.size() : ss.size();
                return ok(m("songs", songs(slice(ss, from, size), base), "singers", gl, "mvs", List.of(), "total_num", total,
                        "singer_total", gs.size(), "has_more", from + size < total));
            }
            case "karaoke/base/v2/get_songs_by_singer" -> {
                Singer g = singers.get(s(b, "singer_id", ""));
                if (g == null) return m("code", 1002, "sub_code", 0, "msg", "singer not found");
                String word = s(b, "query", "").trim();
                List<Song> all = new ArrayList<>();
                for (Song s : songs.values()) if (s.singer == g && match(word, s.name, s.ini)) all.add(s);
                int size = n(b, "page_num", 20), from = (Math.max(1, n(b, "start_page", 1)) - 1) * size + n(b, "index", 0);
                List<Song> page = slice(all, from, size);
                return ok(m("songs", songs(page, base), "total_num", all.size(), "singer_cover", img(base, "singer/" + g.id),
                        "singer_name", g.name, "has_more", from + page.size() < all.size(), "next_index", from + page.size()));
            }
            case "karaoke/base/v2/get_lyric_url" -> {
                Song s = songs.get(s(b, "song_id", ""));
                if (s == null) return m("code", 1002, "sub_code", 0, "msg", "song not found");
                return ok(m("lyric_content", lyric(s)));
            }
            case "karaoke/base/v3/get_song_url", "karaoke/base/v2/public_song_url" -> {
                Song s = songs.get(s(b, "song_id", ""));
                if (s == null) return m("code", 1002, "sub_code", 0, "msg", "song not found");
                boolean free = p.endsWith("public_song_url") && s.lists.contains("726");
                if (s.vip && !free && !rights(tok, x.getRequestHeaders().getFirst("Device-ID")))
                    return m("code", 3005, "sub_code", 0, "msg", "该歌曲需要VIP权限", "error_code", 3005, "error_msg", "该歌曲需要VIP权限");
                int aq = s.hq ? Math.max(1, n(b, "audio_quality", 1)) : 1, req = n(b, "mv_quality", 720);
                int mq = req >= 1080 ? 1080 : req >= 720 ? 720 : 480;
                Map<String, Object> d = song(s, base);
                String m0 = base + "/" + MEDIA + "/" + s.id;
                d.putAll(m("accom_audio_url", m0 + "_acc_q" + aq + ".wav", "ori_audio_url", m0 + "_ori_q" + aq + ".wav",
                        "mv_url", s.mv ? m0 + "_mv_" + mq + ".wav" : "", "audio_quality", aq, "mv_quality", s.mv ? mq : 0,
                        "mv_file_size", s.mv ? 44 + mvRate(mq) * s.secs : 0, "backmv_ids", List.of(), "backmv_type", 0,
                        "singer_horizontal_pic_mid", "", "singer_vertical_pic_mid", "", "acc_loudness", 0, "origin_loudness", 0,
                        "app_only", 0, "tips", ""));
                if (!b.has("need_lyric") || b.get("need_lyric").getAsBoolean()) d.put("lyric_content", lyric(s));
                return ok(d);
            }
            case "karaoke/base/v2/get_biz_device_id" -> {
                return ok(m("biz_device_id", "biz_" + md5(String.valueOf(x.getRequestHeaders().getFirst("Device-ID"))).substring(0, 16)));
            }
            case "karaoke/user/v2/get_user_info" -> {
                User u = tok.kind.equals("user") ? users.get(tok.openid) : null;
                if (u == null) return m("code", 40010, "sub_code", 0, "msg", "需要登录");
                return ok(m("user_avatar", img(base, "user/" + u.openid), "user_nick", u.nick, "kid", u.openid, "user_id", u.openid));
            }
            case "karaoke/payment/v2/get_vip_info" -> {
                User u = tok.kind.equals("user") ? users.get(tok.openid) : null;
                if (u == null) return m("code", 40010, "sub_code", 0, "msg", "需要登录");
                String dev = s(b, "device_id", x.getRequestHeaders().getFirst("Device-ID"));
                Device d = null;
                for (Device c : devices.values()) if (c.deviceId != null && c.deviceId.equals(dev)) d = c;
                long now = now(), du = d == null ? 0 : d.until, end = Math.max(u.vipUntil, du);
                return ok(m("status", u.vipUntil > now ? 1 : 0, "start_time", u.vipFrom / 1000, "expire_time", u.vipUntil / 1000,
                        "level", 0, "cur_time", now / 1000, "score", 0, "expire_day", end > now ? (end - now + DAY - 1) / DAY : 0,
                        "expire_date", end > now ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)) : "",
                        "device_vip_status", du > now ? 1 : 0, "device_vip_start_time", d == null ? 0 : d.from / 1000,
                        "device_vip_expire_time", du / 1000, "hw_vip_status", 0, "hw_vip_expire_time", 0,
                        "user_nick", u.nick, "user_avatar", img(base, "user/" + u.openid)));
            }
            default -> {
                return null;
            }
        }
    }

    static Tok auth(HttpExchange x) {
        String v = x.getRequestHeaders().getFirst("X-Open-Access-Token");
        Tok t = v == null ? null : tokens.get(v);
        if (t == null || t.revoked) throw tokenFail(40004, "access token invalid");
        if (now() > t.expires) throw tokenFail(40002, "access token expired");
        return t;
    }

    static Fail tokenFail(int code, String msg) {
        return new Fail(401, m("code", code, "error_code", code, "msg", msg, "error_msg", msg));
    }

    static void kgSign(HttpExchange x, JsonObject b) {
        String ts = s(b, "ts", ""), sign = s(b, "sign", "");
        long t;
        try { t = Long.parseLong(ts); } catch (RuntimeException e) { t = 0; }
        boolean ok = Math.abs(now() / 1000 - t) <= SIGN_WINDOW / 1000 && (sign.equalsIgnoreCase(md5("KG_" + s(b, "appid", "") + "_" + ts + "_" + APP_KEY))
                || sign.equalsIgnoreCase(md5("KG_" + x.getRequestHeaders().getFirst("X-Open-App-ID") + "_" + ts + "_" + APP_KEY)));
        if (!ok) throw new Fail(200, m("code", 3003, "error_code", 3003, "msg", "sign invalid", "error_msg", "sign invalid"));
    }

    static boolean rights(Tok t, String deviceId) {
        long now = now();
        User u = t.openid == null ? null : users.get(t.openid);
        if (u != null && u.vipUntil > now) return true;
        for (Device d : devices.values())
            if (d.until > now && ((deviceId != null && deviceId.equals(d.deviceId)) || (t.mac != null && t.mac.equals(d.mac)))) return true;
        return false;
    }

    static Map<String, Object> lyric(Song s) {
        return m("code", 0, "compress_type", 0, "content", lrc(s), "lyric_type", 2, "time", 0, "version", "1");
    }

    static Map<String, Object> ok(Object data) { return m("code", 0, "sub_code", 0, "msg", "ok", "data", data); }

    static Map<String, Object> ok200(Object data) { return m("code", 200, "msg", "success", "data", data); }

    // ---- media ----

    static int mvRate(int q) { return q >= 1080 ? 16000 : q >= 720 ? 11025 : 8000; }

    /** Short mono 8-bit WAV as long as the song: a quiet tone, pitched by track (acc/ori/mv). */
    static void media(HttpExchange x, String p) throws IOException {
        Matcher mt = Pattern.compile("(\\w+?)_(acc_q|ori_q|mv_)(\\d+)\\.wav").matcher(p);
        Song s = mt.matches() ? songs.get(mt.group(1)) : null;
        if (s == null) { send(x, 404, "text/plain", new byte[0]); return; }
        byte[] w;
        synchronized (media) {
            w = media.computeIfAbsent(p, k -> {
                int q = Integer.parseInt(mt.group(3)), rate = mt.group(2).equals("mv_") ? mvRate(q) : q > 1 ? 16000 : 8000;
                double hz = mt.group(2).equals("acc_q") ? 220 : mt.group(2).equals("ori_q") ? 330 : 440;
                int n = rate * s.secs;
                byte[] d = new byte[44 + n];
                java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
                for (int i = 0; i < n; i++) d[44 + i] = (byte) (128 + 16 * Math.sin(2 * Math.PI * hz * i / rate));
                return d;
            });
        }
        String range = x.getRequestHeaders().getFirst("Range");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only one range is read here, as bytes=a-b, bytes=a- or bytes=-n. HTTP also allows a
        // comma-separated list of ranges, which a server may answer as multipart/byteranges; this
        // server does not parse such a list.
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            int a = r[0].isEmpty() ? Math.max(0, w.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            int e = r[0].isEmpty() || r[1].isEmpty() ? w.length - 1 : Math.min(w.length - 1, Integer.parseInt(r[1]));
            if (a >= w.length) { x.getResponseHeaders().set("Content-Range", "bytes */" + w.length); send(x, 416, "text/plain", new byte[0]); return; }
            x.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + e + "/" + w.length);
            send(x, 206, "audio/wav", Arrays.copyOfRange(w, a, e + 1));
        } else send(x, 200, "audio/wav", w);
    }

    static byte[] png(String p) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int c = p.hashCode() & 0xffffff;
        for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static String img(String base, String key) { return base + "/" + IMG + "/" + key + ".png"; }

    // ---- helpers ----

    static void send(HttpExchange x, int code, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Date", fmtHttp(now()));
        boolean head = x.getRequestMethod().equals("HEAD");
        if (head) x.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        x.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(data); }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> r = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    static String s(JsonObject b, String k, String def) {
        return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : def;
    }

    static int n(JsonObject b, String k, int def) {
        try { return b.has(k) && !b.get(k).isJsonNull() ? (int) Double.parseDouble(b.get(k).getAsString()) : def; }
        catch (RuntimeException e) { return def; }
    }

    static long now() { return System.currentTimeMillis(); }

    static String id() { return UUID.randomUUID().toString().replace("-", ""); }

    static String fmt(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String fmtHttp(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(new Date(ms));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte v : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", v));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
