// Stand-in for the app's backend (see StubServer): TCM prescribing: herbs, decoction centres,
// prescriptions and drafts, agreement prescriptions, records, logistics, orders and addresses;
// and the dictionaries (data.json "dictionaries": type -> [{dictLabel, dictValue}]).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class TcmRoutes {

    private TcmRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /hapi/sysDictData/type/{dictType}", (req, store) -> {
            JsonElement entries = store.object("dictionaries").get(req.path("dictType"));
            return Reply.ok(entries == null ? new JsonArray() : entries);
        });
    }
}
