package unnamed

/** The image traffic kind for the data-usage monitor. */
class MediaType private constructor() {
    companion object {
        @JvmField
        val MEDIA_IMAGE: TrafficType = TrafficType.MEDIA_IMAGE
    }
}
