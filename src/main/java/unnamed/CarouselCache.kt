package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * How many items are held locally for each home carousel (e.g. "buat_kamu", "home_banner"):
 * screens that load a carousel store its count; SplashActivity reads them to decide whether home
 * can open straight away (0 means nothing is cached for that carousel).
 */
object CarouselCache {
    private val counts = ConcurrentHashMap<String, Int>()

    fun update(key: String, count: Int) {
        counts[key] = count
    }

    fun getCarouselLocalData(keys: List<String>, callback: DataCallback<LinkedHashMap<String, Int>>) {
        val result = LinkedHashMap<String, Int>()
        keys.forEach { result[it] = counts[it] ?: 0 }
        callback.onResult(result)
    }
}
