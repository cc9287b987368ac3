/*
 * Parses serialized keyset bytes and wraps the result in a KeysetContainer only when no key
 * carries secret material. Every key's material type is checked in turn, and the first key with
 * unknown, symmetric or asymmetric-private material stops the parse with an exception. Byte input
 * that cannot be parsed at all is reported as an invalid keyset.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgti;

import java.security.GeneralSecurityException;
import java.util.List;

@Deprecated
public final class KeysetParser
 {
    @Deprecated
    public static final KeysetContainer parse(final byte[] array) throws GeneralSecurityException {
        try {
            final KeysetMessage keyset = KeysetMessage.parse(array, ExtensionRegistryProvider.getEmpty());
            for (final KeyEntry key : (List<KeyEntry>)keyset.getKeys()) {
                // Unknown material is refused like secret material, so a key whose kind cannot be
                // recognised never passes.
                if (key.getKeyData().getMaterialType() == KeyMaterialKind.UNKNOWN_KEYMATERIAL || key.getKeyData().getMaterialType() == KeyMaterialKind.SYMMETRIC || key.getKeyData().getMaterialType() == KeyMaterialKind.ASYMMETRIC_PRIVATE) {
                    throw new GeneralSecurityException("keyset contains secret key material");
                }
            }
            return KeysetContainer.fromKeyset(keyset);
        }
        catch (zzgti zzgti) {
            throw new GeneralSecurityException("invalid keyset");
        }
    }
}
