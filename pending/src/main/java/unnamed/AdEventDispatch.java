/*
 * Listener action that holds one AdEvent; apply casts each listener to AdEventListener and hands
 * it the event.
 */
package unnamed;

public final class AdEventDispatch implements ListenerAction {
    public final AdEvent event;

    public AdEventDispatch(AdEvent event) {
        this.event = event;
    }

    @Override
    public final void apply(Object listener) {
        AdEvent event = this.event;
        ((AdEventListener) listener).onEvent(event);
    }
}
