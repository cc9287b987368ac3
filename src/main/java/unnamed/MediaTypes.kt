package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** Parses content types for the multipart uploads. */
class MediaTypes private constructor() {
    companion object {
        /** Null when the text is not a valid media type. */
        @JvmStatic
        fun parse(value: String): MediaType? = value.toMediaTypeOrNull()

        fun String.toMediaType(): MediaType =
            toMediaTypeOrNull() ?: throw IllegalArgumentException("not a media type: $this")
    }
}
