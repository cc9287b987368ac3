package unnamed

/** OkHttp's multipart request body. */
typealias MultipartBody = okhttp3.MultipartBody
