/*
 * getAppSignatures reads the signing certificates of the app's own package and passes each one to
 * hash, collecting one code per signature. A package that cannot be found or a missing digest
 * algorithm is logged, not thrown, so the result can be a shorter or empty list.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The app's 11-character hash strings for SMS retrieval: SHA-256 of "package signature", first 9
 * bytes, base64 without padding or wrapping.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    fun getAppSignatures(): ArrayList<String> {
        val codes = ArrayList<String>()
        try {
            @Suppress("DEPRECATION")
            val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            // A null signatures array gives an empty list, and a signature whose hash returns null
            // is skipped.
            signatures?.forEach { sig -> hash(packageName, sig.toCharsString())?.let { codes.add(it) } }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Unable to find package to obtain hash.", e)
        }
        return codes
    }

    private fun hash(packageName: String, signature: String): String? {
        // The digest input is the package name, one space, then the certificate as
        // Signature.toCharsString gives it.
        val appInfo = "$packageName $signature"
        return try {
            val digest = MessageDigest.getInstance(HASH_TYPE)
            digest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            val hashSignature = digest.digest().copyOfRange(0, NUM_HASHED_BYTES)
            // 9 bytes encode to exactly 12 base64 characters with no padding, and substring keeps
            // the first 11.
            Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, NUM_BASE64_CHAR)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e)
            null
        }
    }

    companion object {
        private const val TAG = "AppSignatureHelper"
        private const val HASH_TYPE = "SHA-256"
        private const val NUM_HASHED_BYTES = 9
        /**
         * Must stay at most 12 for 9 hashed bytes, or substring throws.
         */
        private const val NUM_BASE64_CHAR = 11
    }
}
