/*
 * Holds one ProcessorInstance, created at class initialization, that getInstance returns.
 */
package unnamed;

public final class ProcessorInstanceHolder {
    public static final ProcessorInstance instance = new ProcessorInstance();

    public static ProcessorInstance getInstance() {
        return instance;
    }
}
