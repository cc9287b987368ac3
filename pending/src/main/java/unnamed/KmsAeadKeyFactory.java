/*
 * Key manager for KmsAeadKey messages. It parses serialized keys with an empty extension registry,
 * checks their version and reports the key material as remote. Primitives are built by a
 * KmsAeadPrimitiveFactory for Aead, and keyFactory returns a format factory bound to this manager.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KmsAeadKeyFactory extends KeyTypeManager {

    public KmsAeadKeyFactory() {
        super(KmsAeadKey.class, new KmsAeadPrimitiveFactory(Aead.class));
    }

    @Override
    public final KeyMaterialType keyMaterialType() {
        return KeyMaterialType.REMOTE;
    }

    @Override
    public final MessageLite parseKey(ByteString byteString) {
        return KmsAeadKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public final void validateKey(MessageLite key) throws GeneralSecurityException {
        // The version check is delegated to Validators with 0 as the bound, and a rejected key
        // surfaces as GeneralSecurityException.
        Validators.validateVersion(((KmsAeadKey) key).getVersion(), 0);
    }

    @Override
    public final KeyFactory keyFactory() {
        return new KmsAeadKeyFormatFactory(this, KmsAeadKeyFormat.class);
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    }
}
