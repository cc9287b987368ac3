package unnamed

/** Content types for request bodies (OkHttp's MediaType), and the image traffic kind for the data-usage monitor. */
class MediaType private constructor() {
    companion object {
        @JvmField
        val MEDIA_IMAGE: TrafficType = TrafficType.MEDIA_IMAGE

        /** The media type for [value], null when it is not one. */
        @JvmStatic
        fun parse(value: String): okhttp3.MediaType? = HttpMediaType.parse(value)

        @JvmStatic
        fun get(value: String): okhttp3.MediaType = HttpMediaType.get(value)

        fun String.toMediaType(): okhttp3.MediaType = HttpMediaType.get(this)
    }
}
