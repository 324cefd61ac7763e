// Part of the backend stand-in (see BackendServer): the endpoints of recognition by camera (stamp, face and artwork detection and recognition, the camera screen's calls).
package backend;

public final class RecognitionHandler {

    private final Store store;

    RecognitionHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
