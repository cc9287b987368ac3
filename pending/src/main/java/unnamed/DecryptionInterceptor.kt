/*
 * Decrypts the response that an earlier interceptor left on the chain and passes it onward. When
 * the response text parses as a JSON object with a "data" string, that string is decrypted with
 * AES-256-GCM. A response of the same kind carrying the plaintext is then forwarded. Blank,
 * "null", non-JSON or data-less text is forwarded unchanged, and any throwable ends the chain with
 * an error response instead.
 */
package unnamed

import android.util.Base64
import com.moengage.core.internal.exception.CryptographyFailedException
import com.moengage.core.internal.exception.SecurityModuleMissingException
import org.json.JSONException
import org.json.JSONObject

/**
 * The interceptor class is responsible for decrypting the response data
 */
internal class DecryptionInterceptor : Interceptor {

    private val TAG = "Core_RestClient_DecryptionInterceptor"

    override fun intercept(chain: InterceptorChain): Response {
        return try {
            chain.logDebug(TAG, "intercept(): Will try to decrypt request ")
            // With no response yet, it returns error -99 without calling proceed, so later
            // interceptors never run.
            val response = chain.interceptorRequest().response
                ?: return Response(ErrorResponse(-99, "Response Can't be null for Decryption Interceptor"))
            chain.logDebug(TAG, "intercept(): Response fetched from previous interceptor ")

            val payload = chain.interceptorRequest().request
            // Success bodies and error messages are both treated as possibly encrypted text.
            val responseBody = when (response) {
                is SuccessResponse -> response.body
                is ErrorResponse -> response.message
            }

            // For example "", "  " or "NULL" skip decryption and go on as they are.
            if (responseBody.isBlank() || responseBody.equals("null", ignoreCase = true)) {
                chain.logDebug(
                    TAG,
                    "intercept(): Decrypting not required for this Response"
                )
                return chain.proceed(ProceedResponse(payload, response))
            }

            // Text that is not a JSON object is taken as plain and forwarded as is.
            val encryptedJson = try {
                JSONObject(responseBody)
            } catch (illegalStateException: JSONException) {
                return chain.proceed(
                    ProceedResponse(payload, response)
                )
            }
            // With the null fallback, an object without "data" yields null and is forwarded
            // unchanged.
            val encryptedData = encryptedJson.optString("data", null)
            if(encryptedData == null) {
                return chain.proceed(
                    ProceedResponse(payload, response)
                )
            }

            val decryptedBody = decrypt(payload.d().b(), encryptedData)
            chain.logDebug(
                TAG,
                "decrypted response body : $decryptedBody"
            )

            // Keeps the response kind and, for errors, the original code, replacing only the text.
            val decryptedResponse = when (response) {
                is SuccessResponse -> SuccessResponse(decryptedBody)
                is ErrorResponse -> ErrorResponse(response.code, decryptedBody)
            }
            chain.proceed(
                ProceedResponse(payload, decryptedResponse)
            )

        } catch (throwable: Throwable) {
            chain.logError(TAG, "intercept(): ", throwable)
            // A missing security module maps to -2, a cryptography failure to -1, and anything
            // else to -100 with an empty message.
            return when (throwable) {
                is SecurityModuleMissingException ->
                    Response(
                        ErrorResponse(-2, "Encryption failed!")
                    )

                is CryptographyFailedException ->
                    Response(
                        ErrorResponse(-1, "Encryption failed!")
                    )

                else -> Response(
                    ErrorResponse(-100, "")
                )
            }
        }
    }

    private fun decrypt(
        encryptionKey: String?,
        data: String
    ): String {
        // The key string is Base64-decoded with the DEFAULT flags into raw key bytes.
        val key = Base64.decode(encryptionKey, 0)
        return CryptoManager.decrypt(
            CryptoAlgorithm.AES_256_GCM,
            key,
            data
        )
    }
}
