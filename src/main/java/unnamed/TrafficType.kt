package unnamed

/** Kinds of network traffic the data-usage monitor adds up separately (REST, MEDIA_IMAGE, CUSTOM). */
typealias TrafficType = gh7
