/*
 * AEAD factory fixed to 32-byte keys and a default nonce; encrypt checks the key length and then
 * seals the plaintext with the additional data and given nonce, using an AeadCipher built from the
 * key.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class KeyedCipherFactory implements AeadFactory {

    @Override
    public final int getKeySize() {
        return 32;
    }

    @Override
    public final byte[] getNonce() {
        return AeadParams.DEFAULT_NONCE;
    }

    @Override
    public final byte[] encrypt(byte[] key, byte[] plaintext, byte[] aad, byte[] nonce) throws GeneralSecurityException {
        // Rejects any key that is not exactly 32 bytes before a cipher is built.
        if (key.length != 32) {
            throw new InvalidAlgorithmParameterException("Unexpected key length: 32");
        }
        return new AeadCipher(key).seal(plaintext, aad, nonce);
    }

}
