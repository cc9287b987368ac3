package unnamed

/** A click on an item or a dialog button: [data] is what was clicked; [position] the index or the button code (88 positive). */
interface ItemClickListener<T> {
    fun onClick(data: T, position: Int) = onClick(data)

    fun onClick(data: T) {}
}
