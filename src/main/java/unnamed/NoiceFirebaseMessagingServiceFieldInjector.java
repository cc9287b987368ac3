package unnamed;

import noice.app.rest.apiinterfaces.UserApiInterface;
import noice.app.services.NoiceFirebaseMessagingService;

/** Field injection of the messaging service (its @Inject user API field). */
public final class NoiceFirebaseMessagingServiceFieldInjector {
    private NoiceFirebaseMessagingServiceFieldInjector() {
    }

    public static void injectUserApiInterface(NoiceFirebaseMessagingService instance, UserApiInterface userApiInterface) {
        instance.userApiInterface = userApiInterface;
    }
}
