package unnamed;

@Deprecated

public final class LegacyHandle extends ApiHandle {

    /**
     * Shared instance built with a new InstanceApi and no callback API.
     */
    public static final LegacyHandle INSTANCE = new LegacyHandle(
            new InstanceApi());

    public LegacyHandle(InstanceApi instanceApi) {
        this(instanceApi, null);
    }

    // The callback API is not passed on to the base class.
    public LegacyHandle(InstanceApi instanceApi,
                             CallbackApi callbackApi) {
        super(instanceApi, null);
    }

}
