/*
 * Encrypts to one HPKE public key. fromPublicKey rejects an empty key and builds the KEM, KDF and
 * AEAD primitives from the key's params. Each encrypt call encapsulates a new shared secret
 * against the public key and builds a sender context. It then seals the plaintext and returns the
 * encapsulated key followed by the ciphertext.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class HpkeEncrypt implements HybridEncryptor {
  public static final byte[] EMPTY_BYTES = new byte[0];

  public final HpkePublicKeyMessage publicKey;
  public final KemPrimitive kem;
  public final KdfPrimitive kdf;
  public final AeadPrimitive aead;

  public static HpkeEncrypt fromPublicKey(HpkePublicKeyMessage publicKey) throws InvalidAlgorithmParameterException {
    if (publicKey.getPublicKey().isEmpty()) {
      // An empty key fails here with an unchecked exception, before any primitive is created.
      throw new IllegalArgumentException("HpkePublicKey.public_key is empty.");
    }
    var params = publicKey.getParams();
    var kem = HpkePrimitiveFactory.createKem(params);
    var kdf = HpkePrimitiveFactory.createKdf(params);
    var aead = HpkePrimitiveFactory.createAead(params);
    return new HpkeEncrypt(publicKey, kem, kdf, aead, null);
  }

  public HpkeEncrypt(
      HpkePublicKeyMessage publicKey,
      KemPrimitive kem,
      KdfPrimitive kdf,
      AeadPrimitive aead,
      byte[] prefix) {
    this.publicKey = publicKey;
    this.kem = kem;
    this.kdf = kdf;
    this.aead = aead;
  }

  @Override
  public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
    // Null associated data is treated as an empty array before it reaches createSender.
    if (associatedData == null) {
      associatedData = new byte[0];
    }

    HpkePublicKeyMessage key = publicKey;
    KemEncapsulation encapsulated = kem.encapsulate(key.getPublicKey().toByteArray());
    HpkeSenderContext ctx =
        HpkeSenderContext.createSender(
            encapsulated.getEncapsulatedKey(), encapsulated.getSharedSecret(), kem, kdf, aead, associatedData);
    byte[] ciphertext = ctx.seal(plaintext, EMPTY_BYTES);
    // The key and the ciphertext are joined with no length prefix, so a reader must know the
    // encapsulated key length to split them.
    return ByteArrays.concat(ctx.getEncapsulatedKey(), ciphertext);
  }
}
