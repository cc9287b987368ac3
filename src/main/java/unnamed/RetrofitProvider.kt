package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One OkHttp client for every backend area; RetrofitFactory asks for a Retrofit per base URL.
 * The setting "noice.api.base" (a system property) replaces the API host prefix, and the CDN host
 * with "<base>cdn/", so the app can talk to a local server; without it the code's own URLs stay.
 */
class RetrofitProvider private constructor() {

    companion object {
        const val API_HOST = "https://api.beta.app.example/"
        const val CDN_HOST = "https://assets.cdn.example/"

        val instance: RetrofitProvider by lazy { RetrofitProvider() }

        /** The URL the app really calls for one of the code's own URLs. */
        fun resolve(url: String): String {
            val base = System.getProperty("noice.api.base") ?: return url
            val root = if (base.endsWith("/")) base else "$base/"
            return when {
                url.startsWith(API_HOST) -> root + url.removePrefix(API_HOST)
                url.startsWith(CDN_HOST) -> root + "cdn/" + url.removePrefix(CDN_HOST)
                else -> url
            }
        }
    }

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            // CustomResponseInterceptor joins once its dependencies compile
            .build()
    }

    fun create(baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(resolve(baseUrl))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}

fun <S> Retrofit.createService(serviceClass: Class<S>): S = create(serviceClass)
