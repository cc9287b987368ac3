package unnamed

/** One part of a multipart form (OkHttp's request body). */
typealias FormPart = okhttp3.RequestBody
