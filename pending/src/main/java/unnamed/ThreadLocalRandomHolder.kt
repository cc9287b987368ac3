package unnamed

import java.util.Random

/** Random source backed by one [Random] per thread. */
class ThreadLocalRandomHolder : PlatformRandomBase() {

    @JvmField val randomStorage = RandomThreadLocal()

    /**
     * Returns the calling thread's instance, avoiding contention on one shared Random.
     */
    override fun getRandom(): Random = randomStorage.get()
}
