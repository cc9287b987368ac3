package unnamed

/** Glide's application module base. */
typealias GlideModuleBase = com.bumptech.glide.module.AppGlideModule
