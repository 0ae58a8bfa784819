// Stand-in for the app's backend (see StubServer): the home dashboards and to-dos.
package stubserver;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
