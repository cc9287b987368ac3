package unnamed

/** Catalog types whose cover art is square (podcasts and radio); audio books have portrait covers. */
object MediaTypeUtils {
    fun isSquareCover(type: String?): Boolean = when (type?.lowercase()) {
        "podcast", "radio" -> true
        else -> false
    }
}
