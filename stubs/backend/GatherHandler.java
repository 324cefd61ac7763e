// Part of the backend stand-in (see BackendServer): the endpoints of exhibit gathering and the web bridge (uploads, audit lists, the calls web pages make).
package backend;

public final class GatherHandler {

    private final Store store;

    GatherHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
