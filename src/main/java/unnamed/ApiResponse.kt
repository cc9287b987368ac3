package unnamed

import noice.app.model.generics.BaseModelMeta
import noice.app.model.generics.ErrorService

/**
 * Only data can change. The other fields are fixed at construction and may be null.
 */
open class ApiResponse<T>(var data: T? = null, message: String? = null, statusCode: Int? = null, meta: BaseModelMeta? = null, error_service: ErrorService? = null){
    val message: String? = message
    val statusCode: Int? = statusCode
    val meta: BaseModelMeta? = meta
    val error_service: ErrorService? = error_service

    /** The same value as data, under the name several screens read it by. */
    var payload: T?
        get() = data
        set(value) {
            data = value
        }
}
