// Stand-in for the app's backend (see StubServer): western medicine: diagnoses, drugs, favourites, prescription templates, usages, prescriptions and renewals.
package stubserver;

final class WesternRoutes {

    private WesternRoutes() {
    }

    static void register(StubServer s) {
    }
}
