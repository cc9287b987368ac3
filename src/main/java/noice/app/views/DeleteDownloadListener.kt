/*
 * Handles the delete-download confirmation: on the positive button it removes the stored download
 * and resets the given ClipPlayerView to its not-downloaded look.
 */
package noice.app.views

import noice.app.modules.podcast.model.Content
import unnamed.ConfirmDialog
import unnamed.DownloadUtils
import unnamed.ModerationEventListener

class DeleteDownloadListener(
    private val content: Content,
    private val clipPlayerView: ClipPlayerView
) : ModerationEventListener<Boolean> {

    override fun onClick(data: Boolean, code: Int) {
        if (code == ConfirmDialog.POSITIVE) {
            DownloadUtils.removeDownload(content.id ?: "")
            clipPlayerView.setStatus(-1)
            clipPlayerView.updateDownloadUi()
        }
    }
}
