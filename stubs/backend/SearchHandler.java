// Part of the backend stand-in (see BackendServer): the endpoints of search (suggestions, search pages, filters, artist and work lists).
package backend;

public final class SearchHandler {

    private final Store store;

    SearchHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
