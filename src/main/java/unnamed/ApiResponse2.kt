package unnamed

/** The HTTP response of a suspend Retrofit call (status, headers, body). */
typealias ApiResponse2<T> = retrofit2.Response<T>
