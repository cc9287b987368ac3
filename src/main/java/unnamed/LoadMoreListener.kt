package unnamed

/** Asked for the next page by a paged list: the same interface as [BaseListAdapter.LoadMoreListener]. */
typealias LoadMoreListener = BaseListAdapter.LoadMoreListener
