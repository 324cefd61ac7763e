// Part of the backend stand-in (see BackendServer): the endpoints of lessons, orders and payment (courses, lessons, activities, orders and purchases).
package backend;

public final class LessonHandler {

    private final Store store;

    LessonHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
