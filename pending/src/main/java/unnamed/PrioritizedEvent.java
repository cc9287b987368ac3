/*
 * Both static factories build a PrioritizedEventImpl with null as the first argument plus the
 * payload, differing only in priority: DEFAULT or HIGHEST. Subclasses supply the three getters.
 */
package unnamed;

/**
 * A payload paired with a priority and an optional code.
 */
public abstract class PrioritizedEvent<T> {

    public static <T> PrioritizedEvent<T> ofDefault(T payload) {
        return new PrioritizedEventImpl<>(null, payload,
                EventPriority.DEFAULT);
    }


    public static <T> PrioritizedEvent<T> ofHighest(T payload) {
        return new PrioritizedEventImpl<>(null, payload,
                EventPriority.HIGHEST);
    }


    public abstract EventPriority getPriority();

    public abstract T getPayload();

    public abstract Integer getCode();
}
