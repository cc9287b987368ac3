package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Tells open screens that the user's subscription changed (a purchase or a cancellation went
 * through); the value is whether the user is now subscribed.
 */
class SubscriptionEventBus private constructor() : MutableLiveData<Boolean>() {
    companion object {
        private val instance = SubscriptionEventBus()

        @JvmStatic
        fun getInstance(): SubscriptionEventBus = instance
    }
}
