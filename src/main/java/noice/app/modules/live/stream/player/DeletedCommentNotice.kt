/*
 * Shows a top snackbar naming the author of a deleted comment. The event must be a
 * ChatItemTextClick or the cast throws, and a null context yields an empty message.
 */
package noice.app.modules.live.stream.player

import noice.app.R
import unnamed.AppUtils

class DeletedCommentNotice(
    private val sheet: LiveStreamSheet,
    private val event: LiveStreamSheet.Event
) : () -> Unit {
    override fun invoke() {
        AppUtils.showTopSnackbar(
            sheet.binding.root.rootView,
            sheet.context?.getString(
                R.string.comment_deleted_of,
                (event as LiveStreamSheet.Event.ChatItemTextClick).message?.userName
            ) ?: ""
        )
    }

}
