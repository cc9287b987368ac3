package unnamed

class PlayerEventListener(
    private val fragment: EpisodeDetailFragment,
) : BooleanCallback<Boolean> {

    /**
     * Every other event code is ignored.
     */
    override fun onActionResult(data: Boolean, action: Int) {
        // Only event code 88 is handled here
        if (action == 88) {
            // On code 88 the download is removed, the state reset to -1 (not downloaded) and the
            // download button redrawn, in that order.
            DownloadUtils.removeDownload(fragment.episodeId)
            fragment.downloadState = -1
            fragment.updateDownloadUi(null)
        }
    }
}
