package unnamed

/** Kinds of network traffic the data-usage monitor adds up separately. */
enum class gh7 {
    REST,
    MEDIA_IMAGE,
    CUSTOM,
}
