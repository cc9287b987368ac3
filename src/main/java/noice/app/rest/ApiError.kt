/*
 * Turns a failed request into an Exception that Android can also pass in a Parcel, holding a
 * status code, a message and the raw response body. Reading errorService parses that body through
 * ErrorServiceTypeToken. writeToParcel and ApiErrorCreator must agree on field order. The
 * companion builds body-less errors with fixed codes: 8080 with the connection message, 8081 with
 * a given one.
 */
package noice.app.rest

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import noice.app.model.generics.ErrorService
import unnamed.ApiResponse

class ApiError(
    val statusCode: Int? = 0,
    override val message: String = "",
    val body: String? = null,
) : Exception(message), Parcelable {

    /**
     * Only a successful parse is cached. An empty body or a Gson exception leaves the field null,
     * so every later read parses again. Only the data part of the ApiResponse wrapper is kept.
     */
    var errorService: ErrorService? = null
        get() {
            if (field == null) {
                field = this.takeIf { !this.body.isNullOrEmpty() }?.run {
                    try {
                        Gson().fromJson<ApiResponse<ErrorService>?>(
                            this@ApiError.body, ErrorServiceTypeToken().type
                        )
                    } catch (error: Exception) {
                        error.printStackTrace()
                        null
                    }
                }?.data
            }
            return field
        }
        private set


    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A presence flag precedes the status code; a missing code is written as a single 0
        if (statusCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(statusCode)
        }
        out.writeString(message)
        out.writeString(body)
    }

    constructor(message: String, statusCode: Int, body: String?) : this(statusCode, message, body)

    companion object ApiErrorFactory {
        fun connectionError(): ApiError {
            return ApiError(
                statusCode = 8080,
                message = Resource.getConnectionError(),
                body = null
            )
        }

        /** The error of a failed response whose body was not read; same as fromMessage. */
        fun create(message: String): ApiError = fromMessage(message)

        // The same under the other names the token flows use.
        fun createError(message: String): ApiError = fromMessage(message)

        fun errorFromException(message: String): ApiError = fromMessage(message)

        fun fromMessage(message: String): ApiError {
            return ApiError(
                statusCode = 8081,
                message = message,
                body = null
            )
        }

        // @JvmField exposes CREATOR as a static field, which is where the Android framework looks
        // for it.
        @JvmField
        final val CREATOR: Parcelable.Creator<ApiError> = ApiErrorCreator();
    }

    class ApiErrorCreator : Parcelable.Creator<ApiError> {
        override fun createFromParcel(`in`: Parcel): ApiError {
            // Kotlin evaluates these arguments left to right, in the order they were written, so
            // the flag is read before the code. A code of 404 arrives as 1 then 404; a null code
            // arrives as the single 0.
            return ApiError(
                if (`in`.readInt() == 0) null else `in`.readInt(),
                `in`.readString()!!,
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<ApiError?> {
            return arrayOfNulls(size)
        }
    }

}
