/*
 * Specializes ShardedMapBase so the stored value type equals V, backed by eight MapShardImpl
 * shards.
 */
package unnamed

internal class ShardedMap<K, V>(builder: ShardedMapBuilder<K, V>) :
    ShardedMapBase<K, V, V>(builder, Array(8) { MapShardImpl() })
