/*
 * Stand-in for the vendor's web services (the https://*.example hosts named in the app's code),
 * which cannot be reached. One small HTTPS server on this machine's loopback (127.0.0.1:443, with
 * plain HTTP on 127.0.0.1:80 for the http:// addresses) answers them from its own data. The JVM
 * finds it through -Djdk.net.hosts.file=stubs/hosts (every .example host name -> 127.0.0.1) and
 * trusts its self-signed certificate (stubs/vendor-server.p12, key; stubs/vendor-trust.p12, the
 * certificate alone; password "standin"; made with keytool, see stubs/README.md) through
 * -Djavax.net.ssl.trustStore. Binding ports 443 and 80 needs root, which the build machines are.
 *
 * Services answered so far:
 *  - /thinker/get_server_info.php and /thinker/np/get_server_info.php: where the app's server is
 *    (the record the app keeps as its "ServerIP" settings): this machine.
 *  - /app/cloudcode/app_setting_v2.php: the cloud-code settings (no 2019 cloud IR service here).
 * Other parts add their services with route(path, handler). Every request is logged; requests()
 * gives the log to tests.
 */
package com.sylarex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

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

    static {
        HttpHandler serverInfo = exchange -> reply(exchange, 200, "{\"host\":\"" + SERVER_HOST
                + "\",\"port\":" + SERVER_PORT_UDP + ",\"tcp_port\":" + SERVER_PORT_TCP + "}");
        ROUTES.put("/thinker/get_server_info.php", serverInfo);
        ROUTES.put("/thinker/np/get_server_info.php", serverInfo);
        // The app's cloud-code settings: this stand-in offers no 2019 cloud IR service, so the app
        // keeps its default IR service address.
        ROUTES.put("/app/cloudcode/app_setting_v2.php", exchange -> reply(exchange, 200, "{\"cloud_ir_2019\":false}"));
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
            reply(exchange, 404, "{\"error\":\"no such service\"}");
            return;
        }
        handler.handle(exchange);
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
