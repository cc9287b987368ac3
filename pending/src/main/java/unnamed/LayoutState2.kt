/*
 * Mutable holder of layout items, an optional header and an optional string callback, compared by
 * value over all three fields.
 */
package unnamed

class LayoutState2(
  var items: List<LayoutItem>,
  var header: Path2?,
  var callbacks: ((String) -> Unit)?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LayoutState2) return false
    if (items != other.items) return false
    if (header != other.header) return false
    if (callbacks != other.callbacks) return false
    return true
  }

  /**
   * Mixes the three field hashes with multiplier 31, using 0 for a null header or callback, so
   * equal states hash alike.
   */
  override fun hashCode(): Int {
    var result = items.hashCode()
    result = 31 * result + (header?.hashCode() ?: 0)
    result = 31 * result + (callbacks?.hashCode() ?: 0)
    return result
  }

  companion object
}
