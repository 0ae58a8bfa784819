// Stand-in for the app's backend (see StubServer): the chat of DaoQunClient: consultations, prices, health managers, EMRs, drug-purchase approvals and chat history.
package stubserver;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StubServer s) {
    }
}
