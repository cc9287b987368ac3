/*
 * Calls the target's onAction for any value, null included.
 */
package noice.app.exoplayer

import unnamed.ToggleTarget

class ToggleCallback(private val target: ToggleTarget?) : Function1<Boolean?, Unit> {
    override fun invoke(value: Boolean?) {
        target?.onAction()
    }
}
