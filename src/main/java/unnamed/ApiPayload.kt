package unnamed

/** The back end's JSON envelope (data, message, status code, meta, failing service): the same type as [ApiResponse]. */
typealias ApiPayload<T> = ApiResponse<T>
