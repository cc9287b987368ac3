package noice.app.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import noice.app.modules.podcast.model.Content

/**
 * Primary key is userId alone, so each user keeps at most one row here; a REPLACE insert for a
 * second content overwrites the first.
 */
@Entity(tableName = "downloads")
data class Downloads(
    @PrimaryKey(false)
    val userId: String,
    @ColumnInfo(name = "content_id")
    val contentId: String,
    val content: Content
)
