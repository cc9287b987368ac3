package unnamed

import okhttp3.MediaType

/** Parses content types for the multipart uploads. */
@Suppress("DEPRECATION_ERROR") // OkHttp 4 keeps the 3.x static forms, marked deprecated
class MediaTypes private constructor() {
    companion object {
        /** Null when the text is not a valid media type. */
        @JvmStatic
        fun parse(value: String): MediaType? = MediaType.parse(value)

        fun String.toMediaType(): MediaType = MediaType.get(this)
    }
}
