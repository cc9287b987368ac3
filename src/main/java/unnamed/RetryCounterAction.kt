package unnamed

/**
 * The counter rises after each retry call, so the retry sees its value from before this attempt.
 */
class RetryCounterAction(private val counter: RetryCounter, private val repository: SpeakerRepository, private val channel: String, private val userData: BitmovinUserData, private val uuid: String, private val attempt: Int) : Function0<Unit> {
    override fun invoke() {
        // At most five retries: each failed one schedules the next with this same counter.
        if (counter.count < 5) repository.setPresenceState(channel, userData, uuid, false, {}, RetryCounterAction(counter, repository, channel, userData, uuid, attempt))
        counter.count++
    }
}
