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
