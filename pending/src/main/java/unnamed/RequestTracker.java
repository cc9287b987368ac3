/*
 * Keeps requests in a HashMap by their key and records the largest request size and newest update
 * time ever put. Items go to an ItemStore first, and then each one is reported to the provider's
 * current listener.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager for Requests
 */
public final class RequestTracker implements RequestStore {

    public final Map<RequestKey, Request> requests = new HashMap<>();
    public final ItemStore itemStore = new ItemStore();
    public final ItemProvider provider;
    public RequestState state = RequestState.NONE;
    public int maxSize;
    public long lastUpdate = 0;

    public RequestTracker(ItemProvider provider) {
        this.provider = provider;
    }

    @Override
    public void add(Request request) {
        put(request);
    }

    @Override
    public void setState(RequestState state) {
        this.state = state;
    }

    @Override
    public void addItems(SortedList<Item> items, int status) {
        itemStore.addItems(items, status);

        // The listener is fetched anew on every call and is notified only after itemStore has been
        // updated, with one callback per item.
        ItemListener listener = provider.getListener();
        for(Item item: items) {
            listener.onItemAdded(item);
        }
    }

    @Override
    public void removeItems(SortedList<Item> items, int status) {
        itemStore.removeItems(items, status);

        ItemListener listener = provider.getListener();
        for(Item item: items) {
            listener.onItemRemoved(item);
        }
    }

    @Override
    public int getMaxSize() {
        return this.maxSize;
    }

    @Override
    public SortedList<Item> getItems(int status) {
        return itemStore.getItems(status);
    }

    @Override
    public void put(Request request) {
        requests.put(request.getKey(), request);

        int size = request.getSize();
        // maxSize and lastUpdate only ever rise. A request put again under the same key replaces
        // the map entry but cannot lower them, and remove leaves them unchanged.
        if(size > this.maxSize) {
            this.maxSize = size;
        }

        if(request.getLastUpdate() > this.lastUpdate) {
            this.lastUpdate = request.getLastUpdate();
        }
    }

    @Override
    public RequestState getState() {
        return this.state;
    }

    @Override
    public Request get(RequestKey key) {
        return requests.get(key);
    }

    public boolean contains(Item item) {
        return itemStore.contains(item);
    }

    public void remove(Request request) {
        // Removes the request by its key, and clears items by passing the request's size to
        // itemStore.removeAll.
        requests.remove(request.getKey());
        itemStore.removeAll(request.getSize());
    }

}
