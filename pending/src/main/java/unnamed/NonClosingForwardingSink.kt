/*
 * A ForwardingSink that reports itself as not closeable and keeps that property when rewrapped
 * around a new delegate.
 */
package unnamed

internal class NonClosingForwardingSink(delegate: SourceProvider) : ForwardingSink(delegate) {
    override val isCloseable: Boolean get() = false
    override fun withDelegate(delegate: SourceProvider) = NonClosingForwardingSink(delegate)
}
