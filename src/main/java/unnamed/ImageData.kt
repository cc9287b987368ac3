package unnamed

/** Raw image bytes as Glide caches them. */
typealias ImageData = java.nio.ByteBuffer
