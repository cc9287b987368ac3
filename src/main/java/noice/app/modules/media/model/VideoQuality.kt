package noice.app.modules.media.model

/**
 * Holds one video quality option: its labels, whether it is the default, and its bitrate range.
 */
data class VideoQuality(
    var resolution: String? = null,
    var quality: String? = null,
    var isDefault: Boolean? = null,
    var minBitrate: Int? = null,
    var maxBitrate: Int? = null
)
