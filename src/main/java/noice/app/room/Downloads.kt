package noice.app.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import noice.app.modules.podcast.model.Content

/**
 * Keyed on the user and the content together, as the database's Downloads table is, so a user
 * keeps a row for each content; a REPLACE insert overwrites only the same content's row.
 */
@Entity(tableName = "downloads", primaryKeys = ["userId", "content_id"])
data class Downloads(
    val userId: String,
    @ColumnInfo(name = "content_id")
    val contentId: String,
    val content: Content
)
