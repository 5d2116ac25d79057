/*
 * Stand-in for the vendor's web services (the https://*.example hosts named in the app's code),
 * which cannot be reached. One small HTTPS server on this machine's loopback (127.0.0.1:443, with
 * plain HTTP on 127.0.0.1:80 for the http:// addresses) answers them from its own data. The JVM
 * finds it through -Djdk.net.hosts.file=stubs/hosts (every .example host name -> 127.0.0.1) and
 * trusts its self-signed certificate (stubs/vendor-server.p12, key; stubs/vendor-trust.p12, the
 * certificate alone; password "standin"; made with keytool, see stubs/README.md) through
 * -Djavax.net.ssl.trustStore. Binding ports 443 and 80 needs root, which the build machines are.
 *
 * Services, one handler each (path without query):
 *  - /thinker/get_server_info.php, /thinker/np/get_server_info.php: where the app's server is
 *    (the record the app keeps as its "ServerIP" settings): this machine.
 *  - /app/cloudcode/app_setting_v2.php: the cloud-code settings (no 2019 cloud IR service here).
 *  - /np/updatenewapk.php (+ /pro/np/updatenewapk.php, /np/updateoem.php): the newest release of
 *    the app, whose package /np/apk/<file> serves with its length and from a byte offset
 *    (Range). The releases are the one this tree builds (versionCode 1) and those publishApp adds.
 *  - /thinker/np/app_upgrade_info.php: the release notes of one release or of all.
 *  - /thinker/np/device_upgrade_info.php: firmware release notes of a device type: the firmware
 *    the core stand-in's devices run is the only one.
 *  - /thinker/getPushMsg.php, /app/widget/api.php, /app/relay/ctrl_slave.php and
 *    /slb/relay_voice/ctrl_slave.php: from the account state the core stand-in keeps
 *    (core/CoreWeb).
 *  - /thinker/getPushLanguage.php: the languages the server pushes in (com.gl.LanguageType).
 *  - /thinker/weather.php: weather worked out from the place and the day.
 *  - /smart/down_new_aclib.php: an air conditioner's key library (stubs/irlib/ac_lib.db with the
 *    requested library number in its codes).
 *  - /app/channel/ch_fetch_catalog.php, ch_fetch_list.php: the server's TV channel templates.
 *  - /app/payment/npv2/mobile/wxcharge.php, alicharge.php: pay orders for an account; the pay
 *    stand-ins never complete them, so nothing is ever charged.
 *  - /thinker/router/voice/fetch_charge.php, fetch_consume.php: an account's voice alarm charges
 *    and calls: none (nothing is charged, no call is placed here).
 * Every request is logged; requests() gives the log to tests.
 */
package com.sylarex.stubs.server;

import com.gl.GlDevType;
import com.gl.LanguageType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylarex.stubs.core.CoreWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VendorServer {

    /** The server record handed out by the address services: the app's server is this machine. */
    public static final String SERVER_HOST = "127.0.0.1";
    public static final int SERVER_PORT_UDP = 8608;
    public static final int SERVER_PORT_TCP = 8618;

    private static final String PASSWORD = "standin";
    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static final List<String> REQUESTS = new ArrayList<>();
    private static HttpsServer https;
    private static HttpServer http;

    /** A release of the app: its version and its release notes. */
    private static final class Release {
        final int versionCode;
        final String versionName;
        final List<String> notes;

        Release(int versionCode, String versionName, List<String> notes) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.notes = notes;
        }
    }

    /** The releases of the app, oldest first. */
    private static final List<Release> RELEASES = new CopyOnWriteArrayList<>();

    /** TV channel templates: name, then channel name and number pairs. */
    private static final String[][] CHANNELS = {
            {"Cable TV", "News", "1", "Sports", "5", "Movies", "8", "Kids", "12", "Music", "15"},
            {"Satellite TV", "World News", "101", "Documentary", "110", "Travel", "121", "Weather", "130"},
            {"IPTV", "Channel One", "1", "Channel Two", "2", "Cinema", "20", "Series", "21", "Cartoons", "30"},
    };

    static {
        reset();
        HttpHandler serverInfo = exchange -> reply(exchange, 200, "{\"host\":\"" + SERVER_HOST
                + "\",\"port\":" + SERVER_PORT_UDP + ",\"tcp_port\":" + SERVER_PORT_TCP + "}");
        ROUTES.put("/thinker/get_server_info.php", serverInfo);
        ROUTES.put("/thinker/np/get_server_info.php", serverInfo);
        // The app's cloud-code settings: this stand-in offers no 2019 cloud IR service, so the app
        // keeps its default IR service address.
        ROUTES.put("/app/cloudcode/app_setting_v2.php", exchange -> reply(exchange, 200, "{\"cloud_ir_2019\":false}"));
        ROUTES.put("/np/updatenewapk.php", VendorServer::newestRelease);
        ROUTES.put("/pro/np/updatenewapk.php", VendorServer::newestRelease);
        ROUTES.put("/np/updateoem.php", VendorServer::newestRelease);
        ROUTES.put("/np/apk/", VendorServer::releasePackage);
        ROUTES.put("/thinker/np/app_upgrade_info.php", VendorServer::appNotes);
        ROUTES.put("/thinker/np/device_upgrade_info.php", VendorServer::firmwareNotes);
        ROUTES.put("/thinker/getPushMsg.php", exchange -> {
            Map<String, String> q = query(exchange);
            reply(exchange, 200, CoreWeb.pushMessages(q.get("username"), number(q.get("page"), 1), number(q.get("type"), 0)));
        });
        ROUTES.put("/thinker/getPushLanguage.php", VendorServer::pushLanguages);
        ROUTES.put("/app/widget/api.php", exchange -> reply(exchange, 200, CoreWeb.widget(body(exchange))));
        HttpHandler voice = exchange -> {
            Map<String, String> form = form(body(exchange));
            reply(exchange, 200, "text/plain; charset=utf-8", CoreWeb.voiceOrder(form.get("home_id"), form.get("txt"),
                    form.get("language_type")).getBytes(StandardCharsets.UTF_8));
        };
        ROUTES.put("/app/relay/ctrl_slave.php", voice);
        ROUTES.put("/slb/relay_voice/ctrl_slave.php", voice);
        ROUTES.put("/thinker/weather.php", VendorServer::weather);
        ROUTES.put("/smart/down_new_aclib.php", VendorServer::acLibrary);
        ROUTES.put("/app/channel/ch_fetch_catalog.php", VendorServer::channelCatalog);
        ROUTES.put("/app/channel/ch_fetch_list.php", VendorServer::channelList);
        ROUTES.put("/app/payment/npv2/mobile/wxcharge.php", VendorServer::weChatOrder);
        ROUTES.put("/app/payment/npv2/mobile/alicharge.php", VendorServer::alipayOrder);
        HttpHandler voiceRecords = exchange -> {
            // nothing is charged (the pay stand-ins never pay) and no alarm call is placed here
            Map<String, String> form = form(body(exchange));
            reply(exchange, CoreWeb.hasUser(form.get("username")) ? 200 : 403, "{\"messages\":[]}");
        };
        ROUTES.put("/thinker/router/voice/fetch_charge.php", voiceRecords);
        ROUTES.put("/thinker/router/voice/fetch_consume.php", voiceRecords);
    }

    private VendorServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(stubsFile("vendor-server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, with the JDK's own providers: a test's sandbox later
        // puts Conscrypt first, which cannot describe all of the curves those tables name
        ssl.createSSLEngine();

        HttpsServer s = HttpsServer.create(new InetSocketAddress(loopback, 443), 16);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", VendorServer::dispatch);
        s.setExecutor(Executors.newCachedThreadPool(daemon("vendor-https")));
        HttpServer p = HttpServer.create(new InetSocketAddress(loopback, 80), 16);
        p.createContext("/", VendorServer::dispatch);
        p.setExecutor(Executors.newCachedThreadPool(daemon("vendor-http")));
        s.start();
        p.start();
        https = s;
        http = p;
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
            https = null;
            http = null;
        }
    }

    /** Forgets the releases publishApp added: the app this tree builds is the newest again. */
    public static void reset() {
        RELEASES.clear();
        RELEASES.add(new Release(1, "1.0", Arrays.asList("First release")));
    }

    /** The vendor publishes a new release of the app. */
    public static void publishApp(int versionCode, String versionName, String... notes) {
        RELEASES.add(new Release(versionCode, versionName, Arrays.asList(notes)));
    }

    /** Adds or replaces the answer for one path (without query). */
    public static void route(String path, HttpHandler handler) {
        ROUTES.put(path, handler);
    }

    /** Requests received so far, as "METHOD host/path?query". */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Name=value pairs of a query or a form body. */
    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(String body) {
        Map<String, String> values = new HashMap<>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL)
                .matcher(body);
        while (m.find()) {
            values.put(m.group(1), m.group(2));
        }
        return values;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- app releases ----------------------------------------------------------------------

    private static String packageName(Release r) {
        return "SmartHome_" + r.versionName + ".apk";
    }

    private static void newestRelease(HttpExchange exchange) throws IOException {
        Release newest = RELEASES.get(0);
        for (Release r : RELEASES) {
            newest = r.versionCode > newest.versionCode ? r : newest;
        }
        String locale = query(exchange).getOrDefault("locale", "en");
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", newest.versionCode);
        o.addProperty("versionName", newest.versionName);
        JsonArray notes = new JsonArray();
        newest.notes.forEach(notes::add);
        o.add("changeLog", notes);
        o.addProperty("apkUrl", "https://updates.example/np/apk/" + packageName(newest));
        o.addProperty("updateTips", ("zhs".equals(locale) ? "发现新版本 " : "zht".equals(locale) ? "發現新版本 " : "New version ")
                + newest.versionName);
        o.addProperty("appName", "SmartHome");
        reply(exchange, 200, o.toString());
    }

    /** A release's package: made-up bytes of a fixed length per release, from a byte offset on request. */
    private static void releasePackage(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/np/apk/".length());
        Release found = null;
        for (Release r : RELEASES) {
            found = packageName(r).equals(file) ? r : found;
        }
        if (found == null) {
            reply(exchange, 404, "{\"error\":\"no such package\"}");
            return;
        }
        byte[] line = ("package of release " + found.versionName + " (" + found.versionCode + ")\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[32 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = line[i % line.length];
        }
        // Only the start of a Range header is read. For example, bytes=100-199 still gets bytes
        // 100 through 32767 with 206 and "bytes 100-32767/32768". A suffix range such as
        // bytes=-500 has no start, so it fails the pattern and gets the whole 32768 bytes with
        // 200.
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m == null || !m.find()) {
            reply(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        if (from >= apk.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            reply(exchange, 416, "application/vnd.android.package-archive", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        reply(exchange, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
    }

    /** Notes of all releases, newest first ({"name":[notes]}), or of one ([notes], "null" if unknown). */
    private static void appNotes(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        List<Release> list = new ArrayList<>(RELEASES);
        list.sort((a, b) -> Integer.compare(b.versionCode, a.versionCode));
        JsonObject all = new JsonObject();
        for (Release r : list) {
            JsonArray notes = new JsonArray();
            r.notes.forEach(notes::add);
            all.add(r.versionName, notes);
        }
        if ("all".equals(q.get("data"))) {
            reply(exchange, 200, all.toString());
        } else {
            String ver = q.getOrDefault("ver", "");
            reply(exchange, 200, all.has(ver) ? all.get(ver).toString() : "null");
        }
    }

    /** Firmware notes of a device type: the one firmware the stand-in's devices run. */
    private static void firmwareNotes(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        int type = number(q.get("type"), -1);
        GlDevType[] types = GlDevType.values();
        String device = type >= 0 && type < types.length ? types[type].name() : "device type " + type;
        JsonArray notes = new JsonArray();
        notes.add("0".equals(q.get("lang")) ? device + " 首个固件版本" : "First firmware of " + device);
        JsonObject all = new JsonObject();
        all.add(CoreWeb.firmwareVersion(), notes);
        if ("all".equals(q.get("data"))) {
            reply(exchange, 200, all.toString());
        } else {
            String ver = q.getOrDefault("ver", "");
            reply(exchange, 200, all.has(ver) ? all.get(ver).toString() : "null");
        }
    }

    // ---- other services ----------------------------------------------------------------------

    /** The languages push messages can be sent in: code = com.gl.LanguageType ordinal. */
    private static void pushLanguages(HttpExchange exchange) throws IOException {
        String[][] names = {{"Simplified Chinese", "简体中文"}, {"Traditional Chinese", "繁體中文"}, {"English", "English"}};
        JsonArray list = new JsonArray();
        for (LanguageType t : LanguageType.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("ename", names[t.ordinal()][0]);
            o.addProperty("name", names[t.ordinal()][1]);
            o.addProperty("code", t.ordinal());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("language", list.toString());
        reply(exchange, 200, o.toString());
    }

    /**
     * The weather at a place today: the temperature from the latitude and the season, the sky
     * drawn from the place and the day; codes as the app's weather view reads them.
     */
    private static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lng = Double.parseDouble(q.get("lng"));
        } catch (RuntimeException e) {
            lat = -1;
            lng = -1;
        }
        if (lat == -1 && lng == -1 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            reply(exchange, 400, "{\"error\":\"no place\"}");
            return;
        }
        LocalDate today = LocalDate.now();
        double season = Math.cos(2 * Math.PI * (today.getDayOfYear() - 200) / 365.0) * (lat >= 0 ? 1 : -1);
        // The temperature is worked out, not forecast. At the equator it is 28°C every day. At
        // latitude 40 north on day 200, season is 1, which gives 28 - 18 + 10 = 20°C. About half a
        // year away from day 200, season is -1, which gives 0°C, and that turns light rain into
        // light snow below.
        int temperature = (int) Math.round(28 - 0.45 * Math.abs(lat) + 0.25 * Math.abs(lat) * season);
        String[][] skies = {{"0", "晴"}, {"4", "多云"}, {"9", "阴"}, {"13", "小雨"}};
        // The sky is not observed. Because toEpochDay rises by one each day, the index moves on by
        // one, so one place steps through sunny, cloudy, overcast and light rain in turn, one each
        // day, and gives the same answer all day long.
        String[] sky = skies[Math.floorMod((Math.round(lat) * 31 + Math.round(lng) * 17 + today.toEpochDay()), skies.length)];
        if ("13".equals(sky[0]) && temperature <= 0) {
            sky = new String[]{"22", "小雪"};
        }
        JsonObject o = new JsonObject();
        o.addProperty("text", sky[1]);
        o.addProperty("code", sky[0]);
        o.addProperty("temperature", temperature + "°C");
        o.addProperty("location", String.format(java.util.Locale.ROOT, "%.2f°%s %.2f°%s", Math.abs(lat), lat >= 0 ? "N" : "S",
                Math.abs(lng), lng >= 0 ? "E" : "W"));
        reply(exchange, 200, o.toString());
    }

    /** An air conditioner's key library: stubs/irlib/ac_lib.db, its codes carrying the library number. */
    private static void acLibrary(HttpExchange exchange) throws IOException {
        int num = number(form(body(exchange)).get("num"), -1);
        if (num < 0 || num > 0xffff) {
            reply(exchange, 400, "{\"error\":\"no such library\"}");
            return;
        }
        // the codes are "01,<number high>,<number low>,<key>" (see stubs/irlib/make_ir_libraries.py),
        // the file's text of the same length whatever the number
        String lib = new String(Files.readAllBytes(stubsFile("irlib/ac_lib.db").toPath()), StandardCharsets.ISO_8859_1)
                .replace("01,00,00,", String.format("01,%02x,%02x,", num >> 8, num & 0xff));
        reply(exchange, 200, "application/octet-stream", lib.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void channelCatalog(HttpExchange exchange) throws IOException {
        JsonArray catalog = new JsonArray();
        for (String[] template : CHANNELS) {
            JsonObject o = new JsonObject();
            o.addProperty("name", template[0]);
            catalog.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("catalog", catalog.toString());
        reply(exchange, 200, o.toString());
    }

    private static void channelList(HttpExchange exchange) throws IOException {
        int n = number(query(exchange).get("n"), -1);
        JsonArray list = new JsonArray();
        String[] template = n >= 0 && n < CHANNELS.length ? CHANNELS[n] : new String[1];
        for (int i = 1; i + 1 < template.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("name", template[i]);
            o.addProperty("ch", template[i + 1]);
            list.add(o);
        }
        reply(exchange, 200, list.toString());
    }

    /** A WeChat pay order of an amount for an account: its prepay parameters, signed. */
    private static void weChatOrder(HttpExchange exchange) throws IOException {
        Map<String, String> f = multipart(body(exchange));
        String user = f.get("username");
        int amount = number(f.get("value"), 0);
        if (!CoreWeb.hasUser(user)) {
            reply(exchange, 200, "{\"retcode\":-1,\"retmsg\":\"no such account\"}");
            return;
        }
        if (amount <= 0) {
            reply(exchange, 200, "{\"retcode\":-2,\"retmsg\":\"no amount\"}");
            return;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject o = new JsonObject();
        o.addProperty("appid", "wx-standin");
        o.addProperty("partnerid", "standin");
        o.addProperty("prepayid", hex(user + "/" + amount + "/" + time).substring(0, 32));
        o.addProperty("noncestr", hex(time + user).substring(0, 16));
        o.addProperty("timestamp", time);
        o.addProperty("package", "Sign=WXPay");
        // The sign is the first 32 hex digits, upper-cased, of a SHA-256 over the JSON built so
        // far. No merchant key goes into it, so only this server's own rule can check it.
        o.addProperty("sign", hex(o.toString()).substring(0, 32).toUpperCase());
        reply(exchange, 200, o.toString());
    }

    /** An Alipay order of an account: the server's signature of the order text. */
    private static void alipayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> f = multipart(body(exchange));
        String order = f.get("order");
        if (!CoreWeb.hasUser(f.get("username")) || order == null || order.isEmpty()) {
            reply(exchange, 403, "{\"error\":\"no such account or order\"}");
            return;
        }
        JsonObject o = new JsonObject();
        // The data is the order's SHA-256 hex digest in Base64, made without any private key, so
        // it is not the RSA signature Alipay checks.
        o.addProperty("data", Base64.getEncoder().encodeToString(hex(order).getBytes(StandardCharsets.UTF_8)));
        reply(exchange, 200, o.toString());
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (REQUESTS) {
            REQUESTS.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + path + (query == null ? "" : "?" + query));
        }
        HttpHandler handler = ROUTES.get(path);
        if (handler == null) {
            // a folder's route answers the files in it
            handler = ROUTES.get(path.substring(0, path.lastIndexOf('/') + 1));
        }
        if (handler == null) {
            reply(exchange, 404, "{\"error\":\"no such service\"}");
            return;
        }
        try {
            handler.handle(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** Files of stubs/, relative to the project folder where Maven runs the tests. */
    private static File stubsFile(String name) {
        return new File("stubs", name);
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
