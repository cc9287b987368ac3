package unnamed

/** The image traffic kind for the data-usage monitor. */
class MediaType private constructor() {
    companion object {
        @JvmField
        val MEDIA_IMAGE: gh7 = gh7.MEDIA_IMAGE
    }
}
