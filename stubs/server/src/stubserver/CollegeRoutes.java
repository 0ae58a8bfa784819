// Stand-in for the app's backend (see StubServer): college news and videos, lectures, comments and quizzes, live broadcasts.
package stubserver;

final class CollegeRoutes {

    private CollegeRoutes() {
    }

    static void register(StubServer s) {
    }
}
