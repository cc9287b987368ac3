/*
 * Starts the home-segment request (page "home", offset 1, limit 4) and the banner request
 * concurrently, then caches each response body as JSON under its own key. Each await sits in its
 * own try block inside supervisorScope, so one failed request is logged and skipped without
 * stopping the other. true is emitted either way.
 */
package unnamed

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import noice.app.room.LocalCacheData

suspend fun getHomeData(flowCollector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
    supervisorScope {
        val params = HashMap<String, String>()
        params["page"] = "home"
        params["offset"] = "1"
        params["limit"] = "4"
        val segmentResp = async { ApiRepository.getInstance().fetchHomeSegments(params) }
        val bannerResp = async { ApiRepository.getInstance().fetchHomeBanners("home") }
        
        try {
            val segments = segmentResp.await().body()
            CacheUtils.getInstance().putDataToCache(LocalCacheData("buat_kamu", Gson().toJson(segments)))
        } catch (e: Exception) {
            Log.e("HomeSegmentException", e.message.toString())
        }
        try {
            val banners = bannerResp.await().body()
            CacheUtils.getInstance().putDataToCache(LocalCacheData("home_banner", Gson().toJson(banners)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        flowCollector.emit(true)
    }
}
