package noice.app.modules.profile.fragment.userprofile

// Maps a grid index to the transformed value of the item at that index.
class ListItemAccessor(private val transform: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside items, so the grid count must equal
     * items.size.
     */
    override fun invoke(index: Int): Any? {
        return transform(items.get(index))
    }
}
