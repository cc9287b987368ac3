/*
 * Decrypts AES-GCM messages laid out as a 12-byte nonce, then the ciphertext, then a 16-byte tag.
 * It uses a Cipher held per thread in a ThreadLocal. The key length is checked by KeySizeValidator
 * before the key is wrapped as an AES SecretKeySpec.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmCipher implements AuthenticatedCipher {
    public static final ThreadLocal cipherInstance = new CipherThreadLocal();
    public final SecretKey key;

    public AesGcmCipher(byte[] key) throws InvalidAlgorithmParameterException {
        KeySizeValidator.validateAesKeySize(key.length);
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override
    public final byte[] encrypt(byte[] plainText, byte[] additionalData) {
        throw null;
    }

    @Override
    public final byte[] decrypt(byte[] cipherText, byte[] additionalData) throws GeneralSecurityException {
        // 28 is the 12-byte nonce plus the 128-bit (16-byte) tag, so a message with empty
        // plaintext is exactly 28 bytes long.
        if (cipherText.length < 28) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        AlgorithmParameterSpec params;
        try {
            // This probes for GCMParameterSpec. Where the class is absent, only Android falls back
            // to an IvParameterSpec over the same first 12 bytes; elsewhere decryption is refused.
            Class.forName("javax.crypto.spec.GCMParameterSpec");
            params = new GCMParameterSpec(128, cipherText, 0, 12);
        } catch (ClassNotFoundException e) {
            if (!PlatformCheck.isAndroid()) {
                throw new GeneralSecurityException("cannot use AES-GCM: javax.crypto.spec.GCMParameterSpec not found");
            }
            params = new IvParameterSpec(cipherText, 0, 12);
        }
        ((Cipher) cipherInstance.get()).init(2, this.key, params);
        // Additional data must go in after init and before doFinal. Null or empty data adds
        // nothing.
        if (additionalData != null && additionalData.length != 0) {
            ((Cipher) cipherInstance.get()).updateAAD(additionalData);
        }
        // Everything after the nonce is decrypted, and doFinal also verifies the tag, throwing if
        // it does not match.
        return ((Cipher) cipherInstance.get()).doFinal(cipherText, 12, cipherText.length - 12);
    }
}
