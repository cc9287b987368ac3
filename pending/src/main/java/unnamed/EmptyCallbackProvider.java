/*
 * A single shared instance of a Callback with no body of its own.
 */
package unnamed;

public final class EmptyCallbackProvider implements Callback {
   public static final EmptyCallbackProvider INSTANCE = new EmptyCallbackProvider();
}
