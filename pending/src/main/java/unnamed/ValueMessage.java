/*
 * Protobuf-lite message whose single default instance is created and then registered with the base
 * class in a static block. dynamicMethod switches on method minus one: 0 gives the byte 1, 2
 * message info built from the default instance, 3 a new instance, 4 a new builder, 5 the default
 * instance, and 1 or anything else null.
 */
package unnamed;

public final class ValueMessage extends LiteMessageBase implements LiteMessageOrBuilder {
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    private int zze;
    private int zzf;
    /**
     * zzg starts at -1 rather than 0, so both new instances and the default instance carry -1
     * there.
     */
    private long zzg = -1L;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ValueKindVerifier.INSTANCE, ""});
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // DEFAULT_INSTANCE is initialized above, before this block, so a non-null instance is
        // registered.
        LiteMessageBase.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }
}
