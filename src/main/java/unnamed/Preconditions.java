/*
 * Static argument and state checks. The two null checks delegate to Objects.requireNonNull and
 * return the reference unchanged. checkState formats its message only when the condition is false.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        return Objects.requireNonNull(reference, errorMessage);
    }

    public static void checkState(boolean expression, String message, Object... formatArguments) {
        if (!expression) {
            throw new IllegalStateException(String.format(message, formatArguments));
        }
    }
}
