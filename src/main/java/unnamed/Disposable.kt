/*
 * Declares a single dispose operation with no arguments and no result.
 */
package unnamed

public interface Disposable {
    public fun dispose()
}
