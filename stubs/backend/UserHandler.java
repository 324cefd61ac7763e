// Part of the backend stand-in (see BackendServer): the endpoints of users and accounts (SMS login, session, profile, bindings, feedback).
package backend;

public final class UserHandler {

    private final Store store;

    UserHandler(Store store, BackendServer server) {
        this.store = store;
    }
}
