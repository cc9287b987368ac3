package unnamed

/** Kinds of network traffic the data-usage monitor adds up separately. */
enum class TrafficType {
    REST,
    MEDIA_IMAGE,
    CUSTOM,
}
