// Stand-in for the app's backend (see StubServer): an answer in the app's envelope
// {"status": int, "message": string, "data": payload} (data.source.remote.Response<T>).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    /** Success as most callers check it (status == 0); NetBaseObserver also accepts 200. */
    public static final int OK = 0;
    /** Success for the callers that check status == 200 (getDetail). */
    public static final int OK_200 = 200;
    /** A required field is missing or malformed. */
    public static final int BAD_REQUEST = 400;
    /** The x-token is not one this server issued (SplashActivity: "token not valid"). */
    public static final int UNAUTHORIZED = 401;
    /** Wrong password, or wrong / expired SMS code. */
    public static final int FORBIDDEN = 403;
    /** Unknown user or entity. */
    public static final int NOT_FOUND = 404;
    /** The entity already exists (phone already registered). */
    public static final int CONFLICT = 409;

    final int httpCode;
    final int status;
    final String message;
    final JsonElement data;
    /** Extra response headers, their names sent exactly as written (see StubServer). */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int httpCode, int status, String message, JsonElement data) {
        this.httpCode = httpCode;
        this.status = status;
        this.message = message;
        this.data = data == null ? JsonNull.INSTANCE : data;
    }

    /** Success with status 0. */
    public static Reply ok(JsonElement data) {
        return new Reply(200, OK, "success", data);
    }

    public static Reply ok(JsonElement data, String message) {
        return new Reply(200, OK, message, data);
    }

    /** Success with an explicit envelope status (e.g. 200 for getDetail). */
    public static Reply okWith(int status, JsonElement data, String message) {
        return new Reply(200, status, message, data);
    }

    /** A business failure: HTTP 200 carrying a non-success envelope status, as the app expects. */
    public static Reply fail(int status, String message) {
        return new Reply(200, status, message, null);
    }

    /** An HTTP-level error (e.g. 404 for an unknown path) with the envelope as body. */
    public static Reply http(int httpCode, String message) {
        return new Reply(httpCode, httpCode, message, null);
    }

    /** Adds a response header whose name goes out spelled exactly so (e.g. "ETag"). */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** Thrown by handlers and helpers to answer a failure at once. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }
}
