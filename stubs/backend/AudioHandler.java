// Part of the backend stand-in (see BackendServer): the endpoints of audio guides and stories (comments, likes, plays, story labels and pages, lecturers and their stories, the audio files).
package backend;

public final class AudioHandler {

    private final Store store;

    AudioHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
