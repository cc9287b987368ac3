/*
 * Pairs a user id with a block flag for a request.
 */
package noice.app.modules.chat.block

data class BlockUserRequest(val userId: String, val block: Boolean)
