/*
 * Holds an HTTP status code and the raw body text, and lazily turns the body into an HttpBody with
 * Gson using the HttpBodyType token. Both parseHttpBody and httpBody just read that cached
 * property.
 */
package noice.app.model.generics

import com.google.gson.Gson


data class ErrorService
    (
    var http_status_code: Int? = null,
    var http_body: String? = null

) {

    // Parsed from http_body on first access; stays null when the body is missing, empty or invalid
    var httpBodyParsed: HttpBody? = null
        get() {
            // Only a null field triggers parsing, so a body that failed to parse is parsed again
            // on every read, and setting the property to null forces a fresh parse.
            if (field == null) {
                field = run {
                    http_body?.let outerLet@{ data ->
                        if (data.isEmpty()) return@outerLet null
                        try {
                            val type = HttpBodyType().type
                            val jsonObject = Gson().fromJson<HttpBody>(data, type)

                            return@outerLet jsonObject
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@outerLet null
                        }
                    }
                }
            }
            return field
        }

    fun parseHttpBody(): HttpBody? = httpBodyParsed

    val httpBody: HttpBody? get() = httpBodyParsed

    data class HttpBody
    (
        var statusCode: Int? = null,
        var message: String? = null,
        var error: String? = null
    ) {
        val code: Int? get() = statusCode
    }
}
