/*
 * Holds one page of items, its size and index, and featured, recent and archived entry lists.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ListBundle {
    public final int pageSize;
    public final int pageIndex;
    public final List<BundleItem> items;
    public final List<BundleEntry> featuredItems;
    public final List<BundleEntry> recentItems;
    public final List<BundleEntry> archivedItems;

    public ListBundle(int pageSize, int pageIndex, List<BundleItem> items, List<BundleEntry> featuredItems, List<BundleEntry> recentItems, List<BundleEntry> archivedItems) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        // Each list is wrapped read-only, but the wrapper still shows later changes made through
        // the caller's list; a null list throws NullPointerException here.
        this.items = Collections.unmodifiableList(items);
        this.featuredItems = Collections.unmodifiableList(featuredItems);
        this.recentItems = Collections.unmodifiableList(recentItems);
        this.archivedItems = Collections.unmodifiableList(archivedItems);
    }
}
