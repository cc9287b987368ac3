/*
 * Declares one callback method, onEvent, that takes a ListenerEvent.
 */
package unnamed;

public interface EventListener {
    void onEvent(ListenerEvent event);
}
