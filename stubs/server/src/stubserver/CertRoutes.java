// Stand-in for the app's backend (see StubServer): certification, the ID card and the profile, with the OSS stand-in.
package stubserver;

final class CertRoutes {

    private CertRoutes() {
    }

    static void register(StubServer s) {
    }
}
