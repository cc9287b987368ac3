/*
 * Key-value string cache over cache_data. Inserts use REPLACE, so writing an existing
 * cache_constant overwrites its data; entries are read, checked and deleted by key.
 */
package noice.app.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocalCacheDao {
    @Query("SELECT * from cache_data WHERE cache_constant =:key limit 1")
    suspend fun getCacheData(key: String): LocalCacheData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCacheData(data: LocalCacheData)

    /** Deletes every cached entry; returns the number of rows removed. */
    @Query("DELETE from cache_data")
    fun clear(): Int

    @Query("DELETE from cache_data where cache_constant IN (:ids)")
    fun deleteByIds(ids: List<String>): Int

    @Query("DELETE from cache_data where cache_constant=:key")
    fun deleteByKey(key: String): Int

    /**
     * Returns the matching row count, which is only 0 or 1 because cache_constant is the primary
     * key.
     */
    @Query("SELECT count(1) from cache_data where cache_constant=:key")
    fun exists(key: String): Int
}
