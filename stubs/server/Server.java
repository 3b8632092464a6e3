/*
 * Stands in for the app's server: a small in-memory HTTP server (JDK com.sun.net.httpserver, no
 * other libraries) that answers every HuochaiApi call under "api/<resource>/<action>", stores
 * uploaded images and serves them back under "media/<key>[-style]", and serves the update XML at
 * "update.xml". Forms come as query string, url-encoded or multipart body. The caller is known by
 * the "Token" header or the "sessionid" cookie that a login hands out. A refused call answers
 * HTTP 200 with status 1 and error_msg, except where the app reads only the HTTP status (login:
 * 401; Api.statusOnly: 400); a call that needs a session and has none gets 401.
 *
 * Start: java server.Server <port> (prints the address), or in-process Server.start(0); tests read
 * an issued SMS code with lastCode(phone). The operations and their state live in Api.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    /** One request: its form fields, uploaded files, the caller's uid (0 = none). */
    static class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String token;
        int uid;
        String setCookie;
        String base;

        String str(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A refused call: HTTP status and the message the app shows. */
    static class Fail extends RuntimeException {
        final int http;

        Fail(int http, String msg) {
            super(msg);
            this.http = http;
        }
    }

    interface Op {
        Object run(Req r);
    }

    private final HttpServer http;
    final Api api = new Api();

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (system property huochai.api.url). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last verification code sent to the phone, or null. */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    /** Sets what update.xml announces. */
    public void setUpdate(String version, int code, String apkUrl, String description) {
        api.setUpdate(version, code, apkUrl, description);
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("huochai stand-in server listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parseForm(r, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("multipart/form-data")) {
                parseMultipart(r, body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(r, new String(body, "UTF-8"));
            }
            r.token = ex.getRequestHeaders().getFirst("Token");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if ((r.token == null || r.token.isEmpty()) && cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    if (c.startsWith("sessionid=")) r.token = c.substring(10);
                }
            }
            if (path.startsWith("media/")) {
                Object[] img = api.image(path.substring(6));
                if (img == null) throw new Fail(404, "no such image");
                type = (String) img[0];
                out = (byte[]) img[1];
            } else if (path.equals("update.xml")) {
                type = "text/xml; charset=utf-8";
                out = api.updateXml().getBytes("UTF-8");
            } else {
                Op op = path.startsWith("api/") ? api.ops.get(path.substring(4)) : null;
                if (op == null) throw new Fail(404, "no such call: " + path);
                Object reply;
                synchronized (api) {
                    r.uid = api.uidOf(r.token);
                    reply = op.run(r);
                }
                if (r.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
                }
                out = json(reply).getBytes("UTF-8");
            }
        } catch (Fail f) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(api/)?", "");
            status = f.http == 200 && api.statusOnly.contains(path) ? 400 : f.http;
            out = json(Api.error(f.getMessage())).getBytes("UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = json(Api.error(String.valueOf(e))).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static void parseForm(Req r, String form) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(Req r, byte[] body, String boundary) throws IOException {
        String s = new String(body, "ISO-8859-1");
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                r.files.put(m.group(1), content.getBytes("ISO-8859-1"));
                java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                r.p.put(m.group(1) + ".type", t.find() ? t.group(1) : "application/octet-stream");
            } else {
                r.p.put(m.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    /** JSON text of maps, collections, arrays, strings, numbers, booleans and null. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection || o.getClass().isArray()) {
            Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : null;
            int n = items != null ? items.length : Array.getLength(o);
            sb.append('[');
            for (int i = 0; i < n; i++) {
                if (i > 0) sb.append(',');
                write(sb, items != null ? items[i] : Array.get(o, i));
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
