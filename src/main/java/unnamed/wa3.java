package unnamed;

import org.greenrobot.eventbus.EventBus;

/** Short-named handle on the app's event bus (greenrobot's default bus): c() the bus, l post, p register, r unregister, j is-registered. */
public final class wa3 {
    private static final wa3 INSTANCE = new wa3();

    public static wa3 c() {
        return INSTANCE;
    }

    public void l(Object event) {
        EventBus.getDefault().post(event);
    }

    public void p(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void r(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean j(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
