/*
 * Stores EventPost records in the events table, per user. getEvents reads a user's events in
 * createdAt order, and deleteEvents removes the given ids only for that user.
 */
package noice.app.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import noice.app.modules.podcast.model.EventPost
import noice.app.utils.PrefUtils

@Dao
interface EventsDao {

    @Query("SELECT * from events WHERE user =:userId ORDER BY createdAt")
    fun getEvents(userId: String = PrefUtils.getUser()?.id ?: ""): List<EventPost>

    @Query("DELETE from events WHERE id in(:ids) AND user=:userId")
    fun deleteEvents(ids: List<String>, userId: String = PrefUtils.getUser()?.id ?: "")

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(event: EventPost)
}
