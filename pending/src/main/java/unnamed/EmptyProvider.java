/*
 * A ValueSource with no members of its own, shared through INSTANCE.
 */
package unnamed;

public final class EmptyProvider implements ValueSource {
    public static final EmptyProvider INSTANCE = new EmptyProvider();
}
