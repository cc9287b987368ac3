package unnamed

/** Told the label of the item picked in a list popup. */
interface PopupItemClickListener {
    fun onItemClick(label: String)
}
