package unnamed

/** One value handed back from local data (null when nothing is stored). */
interface DataCallback<T> {
    fun onResult(carouselData: T?)
}
