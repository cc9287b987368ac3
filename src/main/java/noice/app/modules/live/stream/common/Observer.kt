/*
 * Names each kind of live-stream event a caller can observe. Each kind is a data class that
 * carries the main-thread dispatcher to use, with Dispatchers.Main as the default. Because they
 * are data classes, two instances of the same kind with the same dispatcher are equal. Instances
 * of different kinds are never equal.
 */
package noice.app.modules.live.stream.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

interface Observer {
    /**
     * The parameter type is MainCoroutineDispatcher, so only a main dispatcher such as
     * Dispatchers.Main.immediate can replace the default.
     */
    data class Chat(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) : Observer
    data class SpeakerPresence(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class RaiseHandRequests(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class PubnubReconnection(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class Reaction(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class SpeakerPnpres(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class Gift(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) : Observer
    data class Meta(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) : Observer
    data class ReceiverWallet(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer

    data class Moderation(val dispatcher: MainCoroutineDispatcher = Dispatchers.Main) :
        Observer
}
