/*
 * Holds a message text and a pinned flag, both optional.
 */
package noice.app.modules.chat.model

data class PinComment(val message: String? = null, val pinned: Boolean? =false)
