// Stand-in for the app's backend (see StubServer): one incoming request, with helpers that parse
// its path parameters, query string, headers, form body and JSON body.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    public final String method;
    public final String path;
    public final HttpExchange exchange;
    /** Values of the {name} segments of the matched route, URL-decoded. */
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    private final Map<String, List<String>> query;
    private byte[] body;
    private Map<String, List<String>> form;
    private JsonElement json;

    Req(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getRawPath();
        this.query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
    }

    // ---- path, query, headers ----

    public String path(String name) {
        return pathParams.get(name);
    }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a repeated query parameter (empty list when absent). */
    public List<String> queryAll(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** Integer query parameter, or the default when absent or not a number. */
    public int queryInt(String name, int def) {
        return toInt(query(name), def);
    }

    /** First value of a request header (case-insensitive), or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** "http://host:port" as the client reached this server, for URLs of files kept here. */
    public String baseUrl() {
        String host = header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    /** The token the app sends in the x-token header (AuthenticationInterceptor), or null. */
    public String token() {
        String t = header("x-token");
        return t == null || t.trim().isEmpty() ? null : t.trim();
    }

    // ---- body ----

    public byte[] bodyBytes() throws IOException {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
        }
        return body;
    }

    public String bodyText() throws IOException {
        return new String(bodyBytes(), StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body gives an empty object; anything else answers 400. */
    public JsonObject json() throws IOException {
        if (json == null) {
            String text = bodyText().trim();
            try {
                json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "请求体不是有效的JSON");
            }
        }
        if (!json.isJsonObject()) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请求体应为JSON对象");
        }
        return json.getAsJsonObject();
    }

    /** The body as any JSON value (array, object, ...); null for an empty body. */
    public JsonElement jsonAny() throws IOException {
        if (json == null) {
            String text = bodyText().trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Reply.Fail(Reply.BAD_REQUEST, "请求体不是有效的JSON");
            }
        }
        return json;
    }

    /** First value of a form field (application/x-www-form-urlencoded body), or null. */
    public String form(String name) throws IOException {
        List<String> values = formAll(name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a repeated form field (Retrofit's @Field List sends one field per item). */
    public List<String> formAll(String name) throws IOException {
        if (form == null) {
            form = parseUrlEncoded(bodyText());
        }
        List<String> values = form.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The parts of a multipart/form-data body (Retrofit's @Multipart); 400 for any other body. */
    public List<Part> multipart() throws IOException {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请上传文件");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = bodyBytes();
        List<Part> parts = new ArrayList<>();
        int start = indexOf(b, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(b, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(b, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headersEnd + 4, next - 2);
            parts.add(new Part(headerParam(headers, "name"), headerParam(headers, "filename"),
                    headerValue(headers, "Content-Type"), content));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String headerParam(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String headerValue(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    // ---- JSON field helpers ----

    /** String value of the first of the given fields that is present and not blank, or null. */
    public static String str(JsonObject o, String... names) {
        for (String name : names) {
            JsonElement e = o == null ? null : o.get(name);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Like str, but answers 400 with the given message when the field is missing or blank. */
    public static String required(JsonObject o, String name, String message) {
        String s = str(o, name);
        if (s == null) {
            throw new Reply.Fail(Reply.BAD_REQUEST, message);
        }
        return s;
    }

    public static int toInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, List<String>> parseUrlEncoded(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
