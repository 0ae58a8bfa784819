// Stand-in for the app's backend (see StubServer): the server's whole state, in memory. It starts
// from the class-path resource stubserver/data.json and changes only through requests (and the
// few test hooks on StubServer). Entities are kept as Gson JsonObjects; this program does not
// depend on the app's classes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class Store {

    static final String DATA_RESOURCE = "/stubserver/data.json";
    /** How long an SMS code stays valid. */
    static final long SMS_CODE_TTL_MS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    /** data.json as loaded, then changed by requests: named collections and single entries. */
    final JsonObject data;
    /** Issued token -> account id. */
    final Map<String, String> tokens = new HashMap<>();
    /** Phone -> the last SMS code sent to it, with its expiry. */
    final Map<String, SmsCode> smsCodes = new HashMap<>();

    /** Files kept here (uploads, objects put to the OSS stand-in), by URL path; served on GET. */
    final Map<String, StoredFile> files = new HashMap<>();

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
        }
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
        }
    }

    // ---- generic collections ----

    /** The named top-level array of data.json, created empty when absent. */
    JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray array = new JsonArray();
            data.add(name, array);
            return array;
        }
        return e.getAsJsonArray();
    }

    /** The named top-level object of data.json, created empty when absent. */
    JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            data.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** First object of the named collection whose field equals value, or null. */
    JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject() && value.equals(Req.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The objects of the named collection whose field equals value, in their order. */
    JsonArray where(String collection, String field, String value) {
        JsonArray found = new JsonArray();
        if (value == null) {
            return found;
        }
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject() && value.equals(Req.str(e.getAsJsonObject(), field))) {
                found.add(e);
            }
        }
        return found;
    }

    /** One more than the largest numeric "id" in the collection (at least 1). */
    long nextId(String collection, String field) {
        long max = 0;
        for (JsonElement e : list(collection)) {
            if (!e.isJsonObject()) {
                continue;
            }
            String id = Req.str(e.getAsJsonObject(), field);
            if (id == null) {
                continue;
            }
            try {
                max = Math.max(max, Long.parseLong(id.replaceAll("\\D", "")));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not take part
            }
        }
        return max + 1;
    }

    /** Page of a list, 1-based (a page below 1 is the first); an empty array past the end. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * Math.max(size, 0);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The app's ListData: {"total": all items, "docs": the page}. */
    static JsonObject listData(JsonArray all, int page, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("docs", page(all, page, size));
        return o;
    }

    /** Keeps the bytes under the path ("/files/..."); answers the path. */
    String keepFile(String path, byte[] bytes, String contentType) {
        files.put(path, new StoredFile(bytes, contentType));
        return path;
    }

    /** The address data.json names its files at: it has no port, so nothing answers there. */
    static final String SEEDED_ADDRESS = "http://127.0.0.1/";
    /** Beside data.json: one placeholder picture a kind, images/{kind}.png. */
    static final String PLACEHOLDERS = "/stubserver/images/";

    /**
     * Moves the addresses under the element to this server's own address, keeping their paths,
     * and keeps at the path of each seeded picture (/images/{kind}/...) the placeholder of its
     * kind. Pages, PDFs and videos are not kept.
     */
    void seedAddresses(JsonElement e, String baseUrl) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(seededAddress(entry.getValue(), baseUrl));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, seededAddress(array.get(i), baseUrl));
            }
        }
    }

    private JsonElement seededAddress(JsonElement e, String baseUrl) throws IOException {
        if (!e.isJsonPrimitive() || !e.getAsString().startsWith(SEEDED_ADDRESS)) {
            seedAddresses(e, baseUrl);
            return e;
        }
        String path = e.getAsString().substring(SEEDED_ADDRESS.length() - 1);
        String[] segments = path.split("/");
        if (segments.length == 4 && "images".equals(segments[1])) {
            try (InputStream in = Store.class.getResourceAsStream(PLACEHOLDERS + segments[2] + ".png")) {
                if (in != null) {
                    keepFile(path, in.readAllBytes(), "image/png");
                }
            }
        }
        return new JsonPrimitive(baseUrl + path);
    }

    // ---- accounts and tokens ----

    JsonObject accountByPhone(String phone) {
        return find("accounts", "phone", phone);
    }

    JsonObject accountById(String id) {
        return find("accounts", "id", id);
    }

    /** A fresh random token for the account, remembered until logout. */
    String issueToken(String accountId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        String token = sb.toString();
        tokens.put(token, accountId);
        return token;
    }

    /** The account the token was issued for, or null when this server did not issue it. */
    JsonObject accountForToken(String token) {
        if (token == null) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : accountById(id);
    }

    boolean forgetToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    /** Forgets every token of the account; answers how many there were. */
    int forgetTokensOf(String accountId) {
        int n = 0;
        for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equals(accountId)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    // ---- SMS codes ----

    /** Generates a 6-digit code for the phone, replacing any earlier one. */
    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_TTL_MS));
        return code;
    }

    /** The code last sent to the phone while still valid, or null. */
    String currentSmsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || c.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return c.code;
    }

    /** True when the code matches the phone's current code; a matching code is used up. */
    boolean useSmsCode(String phone, String code) {
        String current = currentSmsCode(phone);
        if (current == null || !current.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }
}
