/*
 * Hands out integer ids per KClass from one shared counter, starting at 0. idFor passes the
 * per-type map to the subclass's getOrPutId extension, with a creator that takes the next counter
 * value. createKey wraps that id in a RegistryKey. allIds returns a live view of the ids assigned
 * so far.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Assigns a stable integer id to each registered type.
 */
abstract class IdRegistry<K : Any, V> {
  private val idPerType = ConcurrentHashMap<KClass<out K>, Int>()
  private val nextId = AtomicInteger(0)

  fun <T : V, KK : K> createKey(kClass: KClass<KK>): RegistryKey<K, V, T> {
    return RegistryKey(kClass, idFor(kClass))
  }

  abstract fun <T : K> ConcurrentHashMap<KClass<out K>, Int>.getOrPutId(
    kClass: KClass<T>,
    creator: (KClass<out K>) -> Int
  ): Int

  fun <T : K> idFor(kClass: KClass<T>): Int {
    // Whether the counter advances only for unseen types, and whether this is atomic, depends on
    // how the subclass implements getOrPutId.
    return idPerType.getOrPutId(kClass) { nextId.getAndIncrement() }
  }

  fun allIds(): Collection<Int> {
    return idPerType.values
  }
}
