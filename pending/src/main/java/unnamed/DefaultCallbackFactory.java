/*
 * Shared stateless CallbackFactory exposed through the single INSTANCE field.
 */
package unnamed;

public final class DefaultCallbackFactory
    implements CallbackFactory
{

    public static final DefaultCallbackFactory INSTANCE = new DefaultCallbackFactory();

}
