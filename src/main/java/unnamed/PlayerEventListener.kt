package unnamed

class PlayerEventListener(
    private val fragment: EpisodeDetailFragment,
) : BooleanCallback<Boolean> {

    /**
     * Every other event code is ignored.
     */
    override fun onPlaybackEnded(value: Boolean, errorCode: Int) {
        // Only event code 88 is handled here
        if (errorCode == 88) {
            // On code 88 the download is removed, the count reset to -1, playback stopped and
            // controls disabled, in that order.
            DownloadUtils.removeDownload(fragment.episodeId)
            fragment.setCommentCount(-1)
            fragment.stopPlayback()
            fragment.setControlsEnabled(false)
        }
    }
}
