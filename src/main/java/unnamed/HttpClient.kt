package unnamed

/** The OkHttp client. */
typealias HttpClient = okhttp3.OkHttpClient
