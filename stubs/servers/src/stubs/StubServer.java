/*
 * Stand-in for the outside servers the code calls (file, config, ad and update hosts): one process that
 * listens on a loopback address only (127.0.0.1, or -Dstubs.ip), HTTPS (own certificate, stubs/servers/stub.p12) on the ports given as
 * "https:PORT" and plain HTTP on "http:PORT". The code's host names reach it through the JVM's hosts
 * file (stubs/hosts). A request for host H is answered by the class stubs.host.<H with '.' and '-' as '_'>
 * if there is one (an HttpHandler doing that host's work), else by the file stubs/servers/www/H/<path>,
 * or 404 when that file is missing (a "Range: bytes=N-" request gets the rest from N, 206).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    public static final File ROOT = new File(System.getProperty("stubs.dir", "stubs/servers"));
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer();
        for (String arg : args) {
            String[] kind = arg.split(":");
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(System.getProperty("stubs.ip", "127.0.0.1")), Integer.parseInt(kind[1]));
            HttpServer server;
            if ("https".equals(kind[0])) {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server = https;
            } else {
                server = HttpServer.create(address, 0);
            }
            server.createContext("/", stub);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub server ready");
    }

    static SSLContext sslContext() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(ROOT, "stub.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = host(exchange);
            HttpHandler handler = handlers.computeIfAbsent(host, StubServer::handlerFor);
            handler.handle(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        } finally {
            exchange.close();
        }
    }

    static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "localhost";
        }
        int colon = host.lastIndexOf(':');
        return colon > 0 ? host.substring(0, colon) : host;
    }

    static HttpHandler handlerFor(String host) {
        try {
            Class<?> cls = Class.forName("stubs.host." + host.replace('.', '_').replace('-', '_'));
            return (HttpHandler) cls.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return exchange -> serveFile(exchange, host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers with the file www/HOST/PATH, or 404. */
    public static void serveFile(HttpExchange exchange, String host) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        File base = new File(ROOT, "www/" + host).getCanonicalFile();
        File file = new File(base, path).getCanonicalFile();
        if (!file.toPath().startsWith(base.toPath()) || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            send(exchange, 206, java.util.Arrays.copyOfRange(body, from, body.length));
            return;
        }
        send(exchange, 200, body);
    }

    public static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The pairs of a query string or form body, decoded, in their order. */
    public static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Answers 200 with a JSON body. */
    public static void json(HttpExchange exchange, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }
}
