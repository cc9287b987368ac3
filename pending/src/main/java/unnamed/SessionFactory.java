/*
 * Builder for SessionProto messages that starts from the default instance.
 */
package unnamed;

public final class SessionFactory extends ProtoBuilder implements MessageAccessor
 {
    public SessionFactory(final BuilderToken token) {
        super(SessionProto.getDefaultInstance());
    }
}
