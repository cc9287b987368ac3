/*
 * Handles the reply to a pin or unpin request for one comment. On success it sets the pinned flag,
 * redraws the comment's row and shows a toast. On any other status, a null resource included, it
 * clears the flag and shows a snackbar.
 */
package unnamed

import noice.app.R
import noice.app.modules.podcast.model.Comment
import noice.app.rest.Resource

class CommentPinResultHandler(
    private val comment: Comment,
    private val fragment: EpisodeDetailFragment,
    private val pinAction: Int,
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        if (resource?.status == ResourceStatus.SUCCESS) {
            comment.pinned = true
            // An index of -1 means the comment is not in fragment.comments, so no row is redrawn.
            val index = fragment.comments.indexOf(comment)
            if (index != -1) {
                // 203 is a pin request, anything else an unpin
                comment.pinned = pinAction == 203
                fragment.commentAdapter?.notifyItemChanged(index)
            }

            val message = if (pinAction == 203) {
                fragment.ctx.getString(R.string.pin_comment_success)
            } else {
                fragment.ctx.getString(R.string.unpin_comment_success)
            }
            AppUtils.showToast(fragment.ctx, message)
        } else {
            comment.pinned = false
            // A non-empty message from the server is shown as is. Otherwise the text follows
            // pinAction; for example, a null resource with action 203 shows the pin-failed string.
            val message = if (!resource?.message.isNullOrEmpty()) {
                resource?.message.toString()
            } else if (pinAction == 203) {
                fragment.ctx.getString(R.string.pin_comment_failed)
            } else {
                fragment.ctx.getString(R.string.unpin_comment_failed)
            }

            AppUtils.showSnackbar(fragment.binding, message.toString())
        }
    }
}
