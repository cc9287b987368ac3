package unnamed

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Singleton-scoped objects reached from code that Hilt does not inject (BaseApplication's companion). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint {
    fun repository(): Repository

    /** A store of cached server data that can be emptied, e.g. on logout. */
    interface Repository {
        fun clear()
    }
}
