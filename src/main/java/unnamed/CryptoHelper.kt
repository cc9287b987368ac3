/*
 * Provides crypto helpers built on the Java security APIs and Bouncy Castle. They cover an MD5 hex
 * digest, extracting the bit string from an ASN.1 sequence, an EC key pair, an ECDH shared secret,
 * and AES-CBC encryption of a request serialized as JSON. CryptoKeys links the key steps:
 * deriveSharedSecret reads its local key pair and the server's public key, and encryptRequest
 * reads its secret key and IV.
 */
package unnamed

import com.google.gson.Gson
import kotlin.text.Charsets as CharsetHolder
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECParameterSpec
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import noice.app.modules.coins.client.BillingClientLifecycle.CryptoKeys
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.crypto.digests.MD5Digest
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.ECPointUtil
import org.bouncycastle.jce.spec.ECNamedCurveSpec
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.Hex

object CryptoHelper {


    /**
     * Returns null for null input. Otherwise it returns the 16-byte MD5 digest as 32 lowercase hex
     * characters.
     */
    fun md5Hex(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        val digest = MD5Digest()
        digest.update(bytes, 0, bytes.size)
        val hash = ByteArray(digest.digestSize)
        digest.doFinal(hash, 0)
        return String(Hex.encode(hash), CharsetHolder.UTF_8)
    }

    /**
     * Expects a DER sequence whose second element is a bit string, as in a public-key info
     * structure. It returns that element's bytes in Base64; a sequence with one element gives
     * null.
     */
    fun decodeBitStringToBase64(input: ByteArray?): String? {
        val decoded = ASN1Sequence.getInstance(input)
        val decodedSize = decoded.size()
        return if (decodedSize > 1) {
            val asn1BitString = decoded.getObjectAt(1)
            val derBitString = asn1BitString as? DERBitString
            Base64.toBase64String(derBitString?.bytes)
        } else {
            null
        }
    }

    /**
     * Serializes the body with Gson, encodes it as UTF-8, encrypts it and returns the ciphertext
     * in Base64. Without keys or a secret key, it returns an empty string rather than null.
     */
    fun encryptRequest(cryptoKeys: CryptoKeys?, requestBody: Any): String? {
        if (cryptoKeys != null && cryptoKeys.secretKey != null) {
            val jsonString = Gson().toJson(requestBody)
            val dataToEncryptBytes: ByteArray = jsonString.toByteArray(CharsetHolder.UTF_8)
            // The AES_256 transformation accepts only a 32-byte key, which matches the 32-byte
            // secret that ECDH on a 256-bit curve produces.
            val encryptCipher = Cipher.getInstance("AES_256/CBC/PKCS5Padding")
            // The IV is stored in Base64. CBC needs 16 bytes, so an IV of any other length makes
            // init throw.
            val ivParameterSpec = IvParameterSpec(Base64.decode(cryptoKeys.iv))
            encryptCipher.init(Cipher.ENCRYPT_MODE, cryptoKeys.secretKey, ivParameterSpec)
            val encryptedData = encryptCipher.doFinal(dataToEncryptBytes)
            return Base64.toBase64String(encryptedData)
        }
        return ""
    }

    /**
     * Only the key size is given, so the provider picks the 256-bit curve. deriveSharedSecret
     * decodes the server key on secp256r1, and the agreement fails if the local key lies on a
     * different curve.
     */
    fun generateKeyPair(): KeyPair? {
        val keyPairGenerator = KeyPairGenerator.getInstance("EC")
        keyPairGenerator.initialize(256)
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Returns null when the keys, the local private key or the server public key are missing or
     * empty. The raw ECDH output is used directly as the AES key, with no hash step.
     */
    fun deriveSharedSecret(cryptoKeys: CryptoKeys?): SecretKey? {
        val privateKey = cryptoKeys?.localKeyPair?.private
        if (cryptoKeys == null || privateKey == null || cryptoKeys.serverPublicKey.isNullOrEmpty()) {
            return null
        }
        val keyFactory = KeyFactory.getInstance("EC")
        val params = ECNamedCurveTable.getParameterSpec("secp256r1")
        // The Bouncy Castle curve parameters are wrapped as a standard ECParameterSpec so the JCA
        // KeyFactory can build the public key.
        val ecParameterSpec: ECParameterSpec = ECNamedCurveSpec("secp256r1", params.curve, params.g, params.n)
        // The server key is a Base64 EC point encoding, decoded onto the same curve.
        val ecPoint = ECPointUtil.decodePoint(ecParameterSpec.curve, Base64.decode(cryptoKeys.serverPublicKey))
        val publicKeySpec = ECPublicKeySpec(ecPoint, ecParameterSpec)
        val publicKey = keyFactory.generatePublic(publicKeySpec)
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(cryptoKeys.localKeyPair!!.private)
        keyAgreement.doPhase(publicKey, true)
        // On a 256-bit curve the secret is 32 bytes, which gives an AES-256 key for
        // encryptRequest's transformation.
        return SecretKeySpec(keyAgreement.generateSecret(), "AES")
    }
}
