/*
 * Marks a Component that callers can suspend on until it reports, as a Boolean, whether it became
 * ready.
 */
package unnamed

interface Prefetchable : Component {
    suspend fun awaitReady(): Boolean
}
