/*
 * Mutable grouping of a track index, an optional CheckedTextView and a nested track group whose
 * formats each carry a bitrate, together with an integer type.
 */
package noice.app.model

import android.widget.CheckedTextView

data class TrackSelectionHelper(
        var trackIndex: Int,
        var checkedTextView: CheckedTextView?,
        var trackGroup: HelperTrackGroup
) {
    data class HelperTrackGroup(
            var mediaTrackGroup: MediaTrackGroup
    )
    data class MediaTrackGroup(
            var formats: List<TrackFormat>,
            var type: Int
    )

    data class TrackFormat(
            var bitrate: Int
    )
}
