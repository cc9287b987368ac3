/*
 * A change listener that also receives the ModifierChange that occurred.
 */
package unnamed

interface ListenerCallback : ChangeNotifier.Listener {
    fun notifyChanged(modifierChange: ModifierChange)
}
