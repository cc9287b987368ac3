/*
 * Room access to the downloads table. Rows are inserted and deleted whole and looked up by content
 * id; most queries are also limited to one user, which defaults to the stored user's id.
 */
package noice.app.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils

@Dao
interface DownloadsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDownload(download: Downloads)

    @Query("SELECT content_id from downloads where content_id=:contentId limit 1")
    fun getContentById(contentId: String): Content?

    @Query("SELECT content from downloads where content_id IN(:ids) AND userId=:userId")
    fun getDownloadedContents(
        ids: List<String>,
        userId: String = PrefUtils.getUser()?.id ?: ""
    ): List<Content>

    @Delete
    fun deleteDownload(downloads: Downloads)

    /**
     * A non-null row means this user has the content saved; null means no row exists for that user
     * and content pair.
     */
    @Query("SELECT * from downloads where content_id=:contentId AND userId=:userId")
    fun isDownloaded(
        contentId: String,
        userId: String = PrefUtils.getUser()?.id ?: ""
    ): Downloads?

    @Query("SELECT count(*) from downloads where userId=:userId")
    fun countDownloads(userId: String): Int
}
