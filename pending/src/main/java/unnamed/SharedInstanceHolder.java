/*
 * Holds one SharedInstance, created at class initialization, that getInstance returns.
 */
package unnamed;

public final class SharedInstanceHolder {
    public static final SharedInstance instance = new SharedInstance();

    public static SharedInstance getInstance() {
        return instance;
    }
}
