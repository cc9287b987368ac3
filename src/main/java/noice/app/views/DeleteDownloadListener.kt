package noice.app.views

import noice.app.modules.podcast.model.Content
import unnamed.DownloadUtils
import unnamed.ModerationEventListener

class DeleteDownloadListener(
    private val content: Content,
    private val clipPlayerView: ClipPlayerView
) : ModerationEventListener<Boolean> {

    // 88 is the dialog's confirm action
    override fun onClick(data: Boolean, listener: Int) {
        if (listener == 88) {
            DownloadUtils.removeDownload(content.id ?: "")
            // Status is set to -1 (not downloaded) by hand so the button redraws at once without
            // waiting for the tracker.
            clipPlayerView.setStatus(-1)
            clipPlayerView.updateDownloadUi()
        }
    }
}
