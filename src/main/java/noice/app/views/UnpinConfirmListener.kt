/*
 * Handles the unpin confirmation: on the positive button it clears the comment's pinned flag
 * first, so the listener receiving event 204 already sees the comment unpinned.
 */
package noice.app.views

import noice.app.modules.podcast.model.Comment
import unnamed.BooleanCallback
import unnamed.ConfirmDialog

class UnpinConfirmListener(val comment: Comment, val eventListener: BooleanCallback<Comment>) :
    BooleanCallback<Boolean> {
    override fun onEvent(value: Boolean, id: Int) {
        if (id == ConfirmDialog.POSITIVE) {
            comment.pinned = false
            eventListener.onEvent(comment, 204)
        }
    }
}
