// Part of the backend stand-in (see BackendServer): the endpoints of the start and home screens (config, update, venues, cities, channels and news, index images, user operations, the gather log).
package backend;

public final class HomeHandler {

    private final Store store;

    HomeHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
