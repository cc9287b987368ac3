/*
 * Steps over one fixed element: next and previous check their bound, shift the index by one and
 * return it.
 */
package unnamed

class IndexedElementIterator<E>(
  @JvmField val element: E,
  index: Int
) : BaseIndexIterator<E>(index, 1) {

  override fun next(): E {
    checkForNext()
    setIndex(currentIndex() + 1)
    return this.element
  }

  override fun previous(): E {
    checkForPrevious()
    setIndex(currentIndex() - 1)
    return this.element
  }
}
