package unnamed

/** Any component that is able to perform refresh operation. */
interface Refreshable3 : Dismissible {
    /** Perform refresh operation. */
    fun refresh()
}
