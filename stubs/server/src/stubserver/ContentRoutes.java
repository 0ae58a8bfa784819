// Stand-in for the app's backend (see StubServer): inquiry forms, TCM books and herbs, invitations, notices and activities.
package stubserver;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer s) {
    }
}
