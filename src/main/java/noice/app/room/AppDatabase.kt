/*
 * Declares the database's four DAO accessors, plus two aliases that forward to downloadsDao and
 * localCacheDao.
 */
package noice.app.room

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract fun eventsDao(): EventsDao
    abstract fun downloadsDao(): DownloadsDao
    abstract fun activationDao(): ActivationDao
    abstract fun localCacheDao(): LocalCacheDao

    /** Content rows live in the downloads table. */
    fun contentDao(): DownloadsDao = downloadsDao()

    /**
     * Forwards to localCacheDao, so both calls return the same DAO.
     */
    fun getLocalCacheDao(): LocalCacheDao = localCacheDao()
}
