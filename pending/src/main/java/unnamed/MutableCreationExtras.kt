/*
 * A CreationExtras seeded with the initial extras' entries, which can then be read with get and
 * written with set.
 */
package unnamed

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.CreationExtras.Key

internal class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
  init {
    asMap().putAll(initialExtras.asMap())
  }

  override fun <T> get(key: Key<T>): T? = asMap()[key] as T?

  fun <T> set(key: Key<T>, t: T) {
    asMap().put(key, t)
  }
}
