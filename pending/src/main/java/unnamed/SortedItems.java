/*
 * Wraps an ItemSource and, on first iteration, decides whether its entries need reordering by a
 * Filter. If they do, it copies them into a cached SortedList. Otherwise it stores the EMPTY
 * sentinel and iteration falls through to the source's own iterator. The decision and the cached
 * list are made once and kept until sorted is set back to null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SortedItems implements Iterable<SortEntry> {
    /**
     * A shared sentinel meaning no reordering is needed. It is compared by ObjectUtils.areEqual in
     * iterator, not iterated.
     */
    public static final SortedList<SortEntry> EMPTY = new SortedList<>(Collections.<SortEntry>emptyList(), null);
    public final Filter comparator;
    public final ItemSource items;
    public SortedList<SortEntry> sorted;

    public SortedItems(ItemSource items, Filter comparator) {
        this.comparator = comparator;
        this.items = items;
        this.sorted = null;
    }

    public static SortedItems fromItems(ItemSource items) {
        return new SortedItems(items, DefaultFilter.getInstance());
    }

    /**
     * Sorting is skipped outright for the NaturalOrderFilter instance. Otherwise every entry is
     * copied, and because of || the filter's appliesTo stops being called once one value returns
     * true. With three entries where only the first applies, appliesTo runs once, all three are
     * copied, and a SortedList is built.
     */
    public final void ensureSorted() {
        if (this.sorted == null) {
            boolean needToSort = false;
            if (this.comparator.equals(NaturalOrderFilter.getInstance())) {
                this.sorted = EMPTY;
            } else {
                List<SortEntry> list = new ArrayList<>();
                for (SortEntry e : this.items) {
                    needToSort = needToSort || this.comparator.appliesTo(e.getValue());
                    list.add(new SortEntry(e.getKey(), e.getValue()));
                }
                if (needToSort) {
                    this.sorted = new SortedList<>(list, this.comparator);
                } else {
                    this.sorted = EMPTY;
                }
            }
        }
    }

    public ItemSource getItems() {
        return this.items;
    }

    @Override
    public Iterator<SortEntry> iterator() {
        ensureSorted();
        // Both EMPTY outcomes from ensureSorted end here by iterating the live source. A built
        // list instead reflects the entries as copied on the first call.
        return ObjectUtils.areEqual(this.sorted, EMPTY) ? this.items.iterator() : this.sorted.iterator();
    }
}
