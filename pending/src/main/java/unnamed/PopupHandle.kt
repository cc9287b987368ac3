/*
 * A popup contract: exposes window parameters and can be dismissed or hidden.
 */
package unnamed

interface PopupHandle {

    val windowParams: WindowParams

    fun dismiss()

    fun hide()
}
