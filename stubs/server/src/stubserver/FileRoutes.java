// Stand-in for the app's backend (see StubServer): the image uploads of DaoQunClient. Each keeps
// the posted file's bytes in the Store, which serves them back at the address answered.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST /hapi/oss/uploadImg", (req, store) -> Reply.ok(new JsonPrimitive(
                Req.str(upload(req, store, "images"), "url"))));
        s.route("POST /hapi/oss/uploadImgAgreement", (req, store) -> Reply.ok(new JsonPrimitive(
                Req.str(upload(req, store, "agreement"), "url"))));
        s.route("POST /hapi/oss/uploadImgClinical", (req, store) -> Reply.ok(
                upload(req, store, "clinical")));
        s.route("POST /hapi/oss/uploadSignature", (req, store) -> {
            JsonObject result = new JsonObject();
            result.addProperty("url", Req.str(upload(req, store, "signature"), "url"));
            return Reply.ok(result);
        });
    }

    /**
     * Keeps the request's "file" part under /files/{folder}/{n}-{name}; answers its key, name and
     * url (the app's ImageUploadOSSBean). The app sends these uploads without its token
     * (AuthenticationInterceptor.isDeleteToken), so they are not tied to an account.
     */
    static JsonObject upload(Req req, Store store, String folder) throws Exception {
        Req.Part file = null;
        for (Req.Part part : req.multipart()) {
            if ("file".equals(part.name) && part.bytes.length > 0) {
                file = part;
            }
        }
        if (file == null) {
            throw new Reply.Fail(Reply.BAD_REQUEST, "请选择要上传的文件");
        }
        String name = file.filename == null ? "file" : file.filename.replaceAll("[^\\w.-]", "_");
        String key = folder + "/" + (store.files.size() + 1) + "-" + name;
        store.keepFile("/files/" + key, file.bytes, file.contentType);
        JsonObject bean = new JsonObject();
        bean.addProperty("key", key);
        bean.addProperty("name", file.filename);
        bean.addProperty("url", req.baseUrl() + "/files/" + key);
        return bean;
    }
}
