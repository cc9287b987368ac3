/*
 * Encrypts an outgoing request body before it continues down the interceptor chain. The JSON body
 * is serialized, encrypted with AES-256-GCM under the config's Base64-decoded key, and replaced by
 * an object of the form {"data": ciphertext}. The algorithm and key-version headers are added
 * whether or not there is a body. Any throwable stops the chain and comes back as an error
 * Response rather than propagating.
 */
package unnamed

import android.util.Base64
import com.moengage.core.internal.exception.CryptographyFailedException
import com.moengage.core.internal.exception.SecurityModuleMissingException
import org.json.JSONObject

internal class EncryptionInterceptor : Interceptor {

    private val tag: String = "Core_RestClient_EncryptionInterceptor"

    override fun intercept(chain: InterceptorChain): Response {
        try {
            chain.logDebug(tag, "intercept(): Will try to encrypt request ")

            val request = chain.request()

            chain.logDebug(tag, "intercept() : Request Body: ${request.data.body}")

            val config = chain.request().data.encryptionConfig

            val requestBuilder = RequestBuilder(request.data)

            // A null body stays absent, so only the headers change.
            if (request.data.body != null) {
                requestBuilder.addBody(
                    JSONObject().put(
                        "data",
                        encryptBody(
                            encryptionKey = config.decodedEncryptionKey,
                            requestBody = request.data.body!!
                        )
                    )
                )
            }

            requestBuilder.header("MOE-PAYLOAD-ENC-ALGO", "V2")
                .header("MOE-PAYLOAD-ENC-KEY-VERSION", config.keyVersion)

            return chain.proceed(Request(requestBuilder.build()))
        } catch (throwable: Throwable) {
            chain.logError(tag, "intercept(): ", throwable)
            // The codes map as follows: -2 for a missing security module, -1 for a failed cipher,
            // and -100 with an empty message for anything else.
            return when (throwable) {
                is SecurityModuleMissingException -> {
                    Response(ErrorResponse(-2, "Encryption failed!"))
                }

                is CryptographyFailedException -> {
                    Response(ErrorResponse(-1, "Encryption failed!"))
                }

                else -> {
                    Response(ErrorResponse(-100, ""))
                }
            }
        }
    }

    fun encryptBody(
        encryptionKey: String,
        requestBody: JSONObject,
    ): String {
        val cipher =
            EncryptionManager.getCipher(
                EncryptionAlgorithm.AES_256_GCM,
                Base64.decode(encryptionKey, Base64.DEFAULT),
                requestBody.toString()
            )

        // A null cipher or a null encrypted value throws here, and intercept converts that into an
        // error Response.
        return cipher!!.encrypted!!
    }
}
