// Stand-in for the app's backend (see StubServer): my centre: favourites, account, withdrawals and their accounts, points, signature, password and settings.
package stubserver;

final class CenterRoutes {

    private CenterRoutes() {
    }

    static void register(StubServer s) {
    }
}
