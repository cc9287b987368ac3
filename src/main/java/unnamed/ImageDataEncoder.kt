package unnamed

/** Writes raw image bytes into Glide's disk cache. */
typealias ImageDataEncoder = com.bumptech.glide.load.model.ByteBufferEncoder
