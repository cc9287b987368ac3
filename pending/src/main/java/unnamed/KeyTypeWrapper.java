/*
 * Builds a primitive by casting the proto key to KeyMessage and delegating to
 * KeyPrimitives.create; another key type throws ClassCastException.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Creates a primitive from a {@link KeyMessage}.
 */
public final class KeyTypeWrapper extends KeyPrimitiveFactory {

  public KeyTypeWrapper(Class cls) {
    super(cls);
  }

  @Override
  public final Object createPrimitive(ProtoMessage key) throws GeneralSecurityException {
    return KeyPrimitives.create((KeyMessage) key);
  }
}
