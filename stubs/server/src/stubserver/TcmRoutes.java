// Stand-in for the app's backend (see StubServer): TCM prescribing: herbs, decoction centres, prescriptions and drafts, agreement prescriptions, records, logistics, orders and addresses.
package stubserver;

final class TcmRoutes {

    private TcmRoutes() {
    }

    static void register(StubServer s) {
    }
}
