// Part of the backend stand-in (see BackendServer): the endpoints of the result pages (painting and stamp details, same-painting lists, recommendations, hotspots, wrong-recognition reports, temp object images).
package backend;

public final class ResultHandler {

    private final Store store;

    ResultHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
