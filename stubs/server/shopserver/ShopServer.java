// Part of the replacement backend for tests and local runs: the HTTP server, routing, envelope and image host.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    public interface Handler {
        JSONObject handle(Call c) throws Exception;
    }

    /** One API call: the request body and the caller (null on /sms and /register). */
    public static final class Call {
        final JSONObject body;
        final String uid;
        final JSONObject me;

        Call(JSONObject body, String uid, JSONObject me) {
            this.body = body;
            this.uid = uid;
            this.me = me;
        }

        String str(String key) {
            String v = body.getString(key);
            return v == null ? "" : v;
        }
    }

    static final String OSS_HOST = "oss.shop.example";
    static final String API_HOST = "api.shop.example";
    public static final String KEY_PASS = "changeit";

    final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private File keyStore;
    private ExecutorService pool;

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    void onOpen(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    public static ShopServer start(int port) {
        ShopServer s = new ShopServer();
        AccountApi.register(s);
        WalletApi.register(s);
        ShopApi.register(s);
        GoodsApi.register(s);
        FeedApi.register(s);
        NeedApi.register(s);
        ChatApi.register(s);
        s.pool = Executors.newCachedThreadPool();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.keyStore = keyStore();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(s.keyStore)) {
                ks.load(in, KEY_PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, KEY_PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.https.setExecutor(s.pool);
        s.https.createContext("/", s::serve);
        s.https.start();
        s.pool.execute(s::tunnel);
        return s;
    }

    /** A new key pair for API_HOST, made by the JDK's keytool; clients trust it as their trust store. */
    private static File keyStore() throws IOException, InterruptedException {
        File ks = File.createTempFile("shopserver", ".p12");
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + API_HOST, "-ext", "SAN=dns:" + API_HOST, "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", KEY_PASS, "-keypass", KEY_PASS).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        return ks;
    }

    /** The HTTPS proxy: answers a CONNECT to API_HOST, whatever the port, with a tunnel to the TLS side; refuses others. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket tls = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; head.append((char) b)) ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            if (!head.toString().startsWith("CONNECT " + API_HOST + ":")) {
                c.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> pipe(tls, c));
            pipe(c, tls);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The HTTPS proxy's port (https.proxyPort). */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The PKCS12 file that holds the server's certificate (javax.net.ssl.trustStore, password KEY_PASS). */
    public String getTrustStore() {
        return keyStore.getPath();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Test hook: there is no top-up path in the API, so tests credit a balance here (cents, with an income row). */
    public long deposit(String uid, long cents) {
        synchronized (state) {
            return state.money(uid, 1, cents, "充值");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("shopApp backend listening on 127.0.0.1:" + s.getPort());
        System.out.println("Point the app's JVM at it: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.getTunnelPort()
                + " -Djavax.net.ssl.trustStore=" + s.getTrustStore() + " -Djavax.net.ssl.trustStorePassword=" + KEY_PASS
                + "  (e.g. curl -k -x http://127.0.0.1:" + s.getTunnelPort() + " https://api.shop.example/sms -d '{\"mobile\":\"13800000000\",\"type\":1}')");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.split(":")[0].equalsIgnoreCase(OSS_HOST)) {
                image(ex, uri.getPath());
            } else if ("GET".equals(ex.getRequestMethod()) && "/sub".equals(uri.getPath())) {
                Map<String, String> q = form(uri.getRawQuery());
                send(ex, 200, "application/json;charset=UTF-8", ChatApi.comet(this, q.get("cname"), q.get("seq")));
            } else {
                String path = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
                JSONObject reply = dispatch(path, body(ex));
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    JSONObject dispatch(String path, JSONObject body) {
        Handler h = routes.get(path);
        if (h == null) return error("404", "接口不存在");
        synchronized (state) {
            String uid = null;
            if (!open.contains(path)) {
                String token = body.getString("token");
                uid = token == null ? null : state.tokens.get(token);
                String claimed = body.getString("uid");
                if (uid == null || (claimed != null && !claimed.isEmpty() && !claimed.equals(uid))) {
                    return error("-1999", "请先登录");
                }
            }
            try {
                JSONObject fields = h.handle(new Call(body, uid, uid == null ? null : state.users.get(uid)));
                JSONObject r = new JSONObject(true);
                r.put("success", "1");
                if (fields != null) r.putAll(fields);
                return r;
            } catch (State.Fail f) {
                return error(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return error("500", "服务器异常，请稍后重试");
            }
        }
    }

    static JSONObject error(String code, String message) {
        JSONObject err = new JSONObject(true);
        err.put("code", code);
        err.put("message", message);
        JSONObject r = new JSONObject(true);
        r.put("success", "0");
        r.put("error", err);
        return r;
    }

    private void image(HttpExchange ex, String key) throws IOException {
        if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
            byte[] data = read(ex.getRequestBody());
            synchronized (state) {
                state.images.put(key, data);
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (state) {
            data = state.images.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String k = key.toLowerCase();
        String type = k.endsWith(".png") ? "image/png" : k.endsWith(".gif") ? "image/gif" : k.endsWith(".webp") ? "image/webp"
                : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : k.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? null : data);
    }

    private static JSONObject body(HttpExchange ex) throws IOException {
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JSONObject();
        return text.startsWith("{") ? JSON.parseObject(text) : new JSONObject(new HashMap<String, Object>(form(text)));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (data == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }
}
