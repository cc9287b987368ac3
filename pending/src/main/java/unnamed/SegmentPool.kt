package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A thread-safe pool of unused segments. Each thread uses one of several buckets, and every
 * bucket is a linked list that is updated with atomic compare-and-swap instead of a lock.
 */
internal object SegmentPool {
    /** The maximum number of bytes to pool. */
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    /** A sentinel segment that indicates the bucket is currently being taken. */
    val EMPTY = Segment(ByteArray(0), 0, 0, false, false)
    /** The processor count rounded up to a power of two, so a thread id can be masked to a bucket. */
    val HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    /**
     * Head of the bucket linked lists. Each bucket must be accessed using
     * atomic compare-and-swap.
     */
    internal val hashBuckets: Array<AtomicReference<Segment?>> =
        Array(HASH_BUCKET_COUNT) { AtomicReference<Segment?>() }

    /** Returns [segment] to the pool unless it is shared or the bucket is full. */
    @JvmStatic
    fun recycle(segment: Segment) {
        // A segment still linked into a list cannot be pooled.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.
        val hashBucket = getBucketHead()
        val next = hashBucket.get()
        // The bucket is locked by take(); the segment is dropped, not queued.
        if (next === EMPTY) return // A take() is currently in progress.

        // The head's limit holds the bucket's total pooled bytes, not its own data size.
        val segmentByteCount = next?.limit ?: 0
        if (segmentByteCount >= MAX_SIZE) return // Pool is full.

        segment.next = next
        segment.pos = 0
        // Adds 8192 bytes to the running total, e.g. a head at 16384 makes the new head 24576.
        segment.limit = segmentByteCount + 8192 // One segment's capacity.

        // A lost race drops the segment instead of retrying.
        if (!hashBucket.compareAndSet(next, segment)) {
            segment.next = null // Don't leak a reference in case of a race.
        }
    }

    /** Takes a segment from the pool, or allocates a new one if none is available. */
    @JvmStatic
    fun take(): Segment {
        val hashBucket = getBucketHead()
        // Take the whole linked list for this bucket. Doing so frees up space for a concurrent put().
        val result = hashBucket.getAndSet(EMPTY)
        return when {
            result === EMPTY -> {
                // The bucket was empty because a take() was in progress.
                return Segment() // We didn't acquire a segment from the pool. Allocate a fresh one.
            }
            result == null -> {
                // The bucket was empty.
                hashBucket.set(null)
                Segment()
            }
            else -> {
                // The head of the linked list goes back to the bucket to shorten the list. Or null.
                hashBucket.set(result.next)
                result.next = null
                // Clears the byte total stored in limit so the segment starts empty.
                result.limit = 0
                result
            }
        }

    }


    /** Returns the head of the hash bucket linked list for the current thread.  */
    private fun getBucketHead(): AtomicReference<Segment?> {
        // Masking works because HASH_BUCKET_COUNT is a power of two.
        val hashBucket = (Thread.currentThread().id and (HASH_BUCKET_COUNT - 1L)).toInt()
        return hashBuckets[hashBucket]
    }
}
