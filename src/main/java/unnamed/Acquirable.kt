/*
 * acquire returns a Handle whose release method gives up what was acquired.
 */
package unnamed

interface Acquirable {
    fun acquire(): Handle

    interface Handle {
        fun release()
    }
}
