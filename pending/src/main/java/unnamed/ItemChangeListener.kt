/*
 * Callbacks fired when an ItemChange is added or removed.
 */
package unnamed

interface ItemChangeListener {
  fun onItemAdded(item: ItemChange)
  fun onItemRemoved(item: ItemChange)
}
