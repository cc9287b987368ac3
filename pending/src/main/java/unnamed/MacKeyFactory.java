/*
 * Builds a MacPrimitive from a key message's raw key bytes and tag size; a message that is not a
 * MacKeyProto fails the cast.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class MacKeyFactory extends KeyPrimitiveFactory {
    public MacKeyFactory(Class cls) {
        super(cls);
    }
    
    @Override
    public final Object createPrimitive(KeyMessage message) throws GeneralSecurityException {
        final MacKeyProto key = (MacKeyProto) message;
        return new MacPrimitive(key.getKeyValue().toBytes(), key.getParams().getTagSize());
    }
}
