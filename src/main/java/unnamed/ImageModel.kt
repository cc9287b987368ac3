package unnamed

/** An image address as Glide's network loaders take it. */
typealias ImageModel = com.bumptech.glide.load.model.GlideUrl
