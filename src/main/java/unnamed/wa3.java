package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Short-named handle on the app's event bus (greenrobot's default bus): c() the bus, l post. */
public final class wa3 {
    private static final wa3 INSTANCE = new wa3();

    public static wa3 c() {
        return INSTANCE;
    }

    public void l(Object event) {
        EventBus.getDefault().post(event);
    }
}
