package unnamed

/** The state of one call as the subscription screens read it: loading, a result, or a failure. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<T>(val data: T) : Resource<T>()
    data class Error(val message: String?, val exception: Throwable? = null) : Resource<Nothing>()
}
