/*
 * Holds one integer resource id. Because it is assigned in a static block, it is not a
 * compile-time constant and is not inlined into callers.
 */
package unnamed;

public final class StartupStringIds {
    public static final int androidx_startup;

    static {
        androidx_startup = 2132017239;
    }
}
