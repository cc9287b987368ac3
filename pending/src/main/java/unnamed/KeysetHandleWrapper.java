/*
 * Turns a serialized key format into a new key through the registry in a fixed order: parse,
 * validate, create. Validation runs before creation, so an exception from it stops any key being
 * made.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeysetHandleWrapper {
    public final KeyFactoryHelper registry;

    public final ProtoMessage createAndValidate(ByteSequence serializedFormat) throws GeneralSecurityException {
        ProtoMessage keyFormat = this.registry.parseKeyFormat(serializedFormat);
        this.registry.validateKeyFormat(keyFormat);
        return this.registry.createKey(keyFormat);
    }

    public KeysetHandleWrapper(KeyFactoryHelper registry) {
        this.registry = registry;
    }
}
