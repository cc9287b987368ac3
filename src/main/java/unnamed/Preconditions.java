package unnamed;

import java.util.Objects;

public final class Preconditions {

    public static <T> T checkNotNull(T t) {
        return Objects.requireNonNull(t);
    }

    public static <T> T checkNotNullWithMessage(T t, String str) {
        return Objects.requireNonNull(t, str);
    }

    /**
     * The message is formatted only when the check fails, so a passing check costs no formatting.
     */
    public static void checkState(boolean expression, String message, Object... formatArguments) {
        if (!expression) {
            throw new IllegalStateException(String.format(message, formatArguments));
        }
    }
}
