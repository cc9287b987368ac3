package unnamed

// Binary search over entries sorted by key; returns the index of the entry covering point
fun <T> Entries<EntryList.SearchEntry<T>>.findIndex(point: Int): Int {
    return binarySearch(point);
}

/**
 * Keys must be sorted ascending. When the point falls strictly between two keys, the lower entry's
 * index is returned. An empty list returns 0 with no element read.
 */
fun <T> Entries<EntryList.SearchEntry<T>>.binarySearch(point: Int): Int {
    var l = 0;
    var r = size-1;
    while(l < r){
        val m = (r-l)/2 +l;
        val cm = values[m].key

        if(cm== point) return m;
        else if(cm < point) {
            l = m + 1;
            if(point < values[l].key) return m;
        }
        else r = m - 1;
    }
    return l;
}
