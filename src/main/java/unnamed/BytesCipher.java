/*
 * Encrypts and decrypts byte arrays together with associated data. Only decrypt declares
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface BytesCipher {
   byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;

   byte[] encrypt(byte[] plaintext, byte[] associatedData);
}
