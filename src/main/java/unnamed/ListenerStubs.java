/*
 * Three static methods that take an int and do nothing.
 */
package unnamed;

public class ListenerStubs {

    public static void ignore(int num) {
        // no-op
    }

    public static void skip(int num) {
        // no-op
    }

    public static void discard(int num) {
        // no-op
    }
}
