package unnamed

/** The HTTP response of a suspend Retrofit call. */
typealias HttpResponse<T> = retrofit2.Response<T>
