/*
 * Bridges a ConfirmDialog result to a comment callback: only the positive button forwards the held
 * comment, with event id 195, to eventListener.
 */
package noice.app.views

import noice.app.modules.podcast.model.Comment
import unnamed.BooleanCallback
import unnamed.ConfirmDialog

class BlockConfirmListener(val eventListener: BooleanCallback<Comment>, val comment: Comment) :
    BooleanCallback<Boolean> {
    override fun onEvent(value: Boolean, id: Int) {
        if (id == ConfirmDialog.POSITIVE) {
            eventListener.onEvent(comment, 195)
        }
    }
}
