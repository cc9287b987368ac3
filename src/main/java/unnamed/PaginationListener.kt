package unnamed

/** A list screen that loads its next page when its adapter's "load more" row is tapped. */
interface PaginationListener {
    fun loadNextPage()
}
