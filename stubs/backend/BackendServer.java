// Small working replacement of the app's backend server (the real one cannot be had): an HTTP server on
// 127.0.0.1 that answers plain and proxy-form requests under /lansalor/ and /art/ from one in-memory Store.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String[] PREFIXES = {"/lansalor/", "/art/"};
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();

    private BackendServer(HttpServer server) {
        this.server = server;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public boolean markPaid(String orderNo) {
        return store.markPaid(orderNo);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            Object res = null;
            for (String pre : PREFIXES) {
                if (!path.startsWith(pre)) continue;
                Map<String, String> params = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(uri.getRawQuery(), params);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) body(ex, params, files);
                res = store.call(decode(path.substring(pre.length()), false), params, files);
                break;
            }
            if (res == null) {
                status = 404;
                type = "text/plain";
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (res instanceof byte[]) {
                type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
                out = (byte[]) res;
            } else if (res instanceof String) {
                type = (path.endsWith(".txt") ? "text/plain" : "text/html") + "; charset=utf-8";
                out = ((String) res).getBytes(StandardCharsets.UTF_8);
            } else {
                out = store.gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void body(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = Store.readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        String text = new String(body, StandardCharsets.ISO_8859_1).trim();
        if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), params, files);
        else if (ct.contains("json") || text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else form(text, params);
    }

    private static void form(String raw, Map<String, String> params) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
    }

    // percent-decoding that tolerates stray '%' and characters that were sent unencoded (UTF-8 or already decoded)
    static String decode(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1, lo = hi < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            if (c == '%' && hi >= 0 && lo >= 0) {
                b.write(hi * 16 + lo);
                i += 2;
            } else if (c == '+' && plus) b.write(' ');
            else if (c < 256) b.write(c);
            else {
                int cp = s.codePointAt(i);
                byte[] u = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, sep, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file == null) params.put(name, new String(data, StandardCharsets.UTF_8));
            else {
                files.put(name, data);
                files.put(file.replaceAll("\\.[^.]*$", ""), data);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
