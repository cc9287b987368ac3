/*
 * Describes an outcome as one of four statuses plus a backoff in milliseconds; only ok carries a
 * caller-given backoff, while the three error factories set it to -1.
 */
package unnamed;

public abstract class CreateResult {

    public enum Status2 {
        OK, TRANSIENT_ERROR, FATAL_ERROR, INVALID_PAYLOAD
    }

    public static CreateResult ok(long backoffMillis) {
        return new CreateResultValue(Status2.OK, backoffMillis);
    }

    public static CreateResult transientError() {
        return new CreateResultValue(Status2.TRANSIENT_ERROR, -1L);
    }

    public static CreateResult fatalError() {
        return new CreateResultValue(Status2.FATAL_ERROR, -1L);
    }

    public static CreateResult invalidPayload() {
        return new CreateResultValue(Status2.INVALID_PAYLOAD, -1L);
    }

    public abstract Status2 getStatus();

    public abstract long getBackoffMillis();
}
