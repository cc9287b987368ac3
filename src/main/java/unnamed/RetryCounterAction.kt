package unnamed

/**
 * The counter rises after each retry call, so the retry sees its value from before this attempt.
 */
class RetryCounterAction(private val counter: IntHolder, private val repository: SpeakerRepository, private val channel: String, private val userData: BitmovinUserData, private val uuid: String, private val attempt: Int) : Function0<Unit> {
    override fun invoke() {
        SpeakerRepository.retryAttempt(repository, channel, userData, uuid, counter, attempt)
        counter.value++
    }
}
