/*
 * One cache row: a string value stored under cache_constant, the table's non-generated primary
 * key.
 */
package noice.app.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache_data")
data class LocalCacheData(
    @PrimaryKey(false)
    @ColumnInfo(name = "cache_constant")
    val cachingConstant: String,

    @ColumnInfo(name = "data")
    val data: String
)
