/*
 * Request that pairs a SessionConfig with an optional callback. The one-argument constructor
 * passes null as the callback.
 */
package unnamed;

public final class SessionRequest extends SessionRequestBase {
    public SessionRequest(SessionConfig config, SessionCallback callback) {
        super(config, callback);
    }

    public SessionRequest(SessionConfig config) {
        super(config, null);
    }
}
