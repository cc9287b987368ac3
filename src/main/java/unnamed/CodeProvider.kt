/*
 * Declares a single method exposing an integer code.
 */
package unnamed

interface CodeProvider {
    public abstract fun getCode(): Int
}
