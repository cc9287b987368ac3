/*
 * Supplies static no-op onStart, onStop and onDestroy defaults for ChatListener that Java code can
 * call.
 */
package unnamed

interface ChatListener {
    object Defaults {
        @JvmStatic
        fun onDestroy(listener: ChatListener) {}
        @JvmStatic
        fun onStart(listener: ChatListener) {}
        @JvmStatic
        fun onStop(listener: ChatListener) {}
    }
}
