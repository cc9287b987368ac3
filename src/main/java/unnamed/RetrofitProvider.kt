package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One OkHttp client for every backend area; RetrofitFactory asks for a Retrofit per base URL.
 * The settings (system properties) "noice.api.base" and "noice.cdn.base" replace the API and CDN
 * host prefixes of each request, so the app can talk to a local server (CDN default with only the first:
 * "<api base>cdn/"); without them the code's own URLs stay.
 */
class RetrofitProvider private constructor() {

    companion object {
        const val API_HOST = "https://api.beta.app.example/"
        const val CDN_HOST = "https://assets.cdn.example/"
        /** The ads service's own host (AdsController's VMAP url); its ads-api is the API's. */
        const val ADS_HOST = "https://api.beta.example/"

        val instance: RetrofitProvider by lazy { RetrofitProvider() }

        /** The URL the app really calls for one of the code's own URLs. */
        fun resolve(url: String): String {
            val api = System.getProperty("noice.api.base")?.let { if (it.endsWith("/")) it else "$it/" }
            val cdn = System.getProperty("noice.cdn.base")?.let { if (it.endsWith("/")) it else "$it/" }
                ?: api?.let { it + "cdn/" }
            return when {
                api != null && url.startsWith(API_HOST) -> api + url.removePrefix(API_HOST)
                api != null && url.startsWith(ADS_HOST) -> api + url.removePrefix(ADS_HOST)
                cdn != null && url.startsWith(CDN_HOST) -> cdn + url.removePrefix(CDN_HOST)
                else -> url
            }
        }
    }

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            // CustomResponseInterceptor joins once its dependencies compile
            // Hosts are replaced per request, so services made before a setting changed follow it.
            .addInterceptor { chain ->
                val request = chain.request()
                val url = resolve(request.url.toString())
                chain.proceed(if (url == request.url.toString()) request else request.newBuilder().url(url).build())
            }
            .build()
    }

    fun create(baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
