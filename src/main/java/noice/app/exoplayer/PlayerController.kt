package noice.app.exoplayer

/** Whether the inline player (mini and expanded player) shows the video; the fullscreen player turns it off while it shows it. */
object PlayerController {
    var isVideoShown = true
        private set

    fun toggleVideo(show: Boolean) {
        isVideoShown = show
    }
}
