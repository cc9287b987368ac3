/*
 * Drives gift sending in a live stream: it reads and writes the gift session held in the assisted
 * StreamState, checks whether the wallet covers a gift, and sends it through the repository. UI
 * actions go out as Event values on a shared flow that the screen collects. onSendGiftClick emits
 * the selected item and quantity, which a collector can pass to sendGift. The loading, success and
 * failure results of sendGift update the session flags and the wallet.
 */
package noice.app.modules.live.stream.feature.gift

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import noice.app.modules.live.model.gift.GiftRequest
import noice.app.modules.live.stream.common.StreamState
import unnamed.GiftRepository
import unnamed.GiftSelection
import unnamed.ResourceStatus
import unnamed.RoomEventLogger
import unnamed.WalletManager
import unnamed.orZero

class GiftViewModel @AssistedInject constructor(
    private val repository: GiftRepository,
    private val analytics: RoomEventLogger,
    @Assisted val streamState: StreamState,
) : ViewModel() {

    companion object {
        /**
         * Builds the view model through the Dagger assisted factory, so the StreamState given to
         * provideFactory reaches the constructor.
         */
        private class ViewModelFactory(
            private val assistedFactory: AssistedFactory,
            private val state: StreamState,
        ) :
            ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(state) as T
            }
        }
        fun provideFactory(
            assistedFactory: AssistedFactory,
            state: StreamState
        ): ViewModelProvider.Factory {
            return ViewModelFactory(assistedFactory, state)
        }
    }

    /**
     * With no replay and no buffer, emit suspends until every collector has taken the event, and
     * events emitted while nothing collects are dropped.
     */
    private val eventFlow = MutableSharedFlow<Event>()
    val events: SharedFlow<Event> = eventFlow.asSharedFlow()

    val sessionState = streamState.giftState


    /**
     * A missing price counts as 0, and a null or unparsable quantity counts as 1. For example,
     * price 50 with quantity "3" costs 150, which is affordable only if totalCoinBalance is at
     * least 150. A null wallet counts as balance 0, so only free gifts pass.
     */
    fun canAffordGift(item: GiftSelection?, quantity: String?): Boolean {
        val priceInCoins = item?.gift?.priceInCoins ?: 0
        val totalCost = priceInCoins * (quantity?.toIntOrNull() ?: 1)
        return totalCost <= (sessionState.wallet?.totalCoinBalance ?: 0)
    }
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            state: StreamState
        ): GiftViewModel
    }

    sealed interface Event {
        data class Error(val error: String) : Event
        object GiftSentEvent : Event

        data class OnSendGiftProceedClick(val item: GiftSelection?, val quantity: String?) : Event

    }
    fun getWallet(): Job {
        return viewModelScope.launch {
            WalletManager.fetchWallet()
        }
    }

    /**
     * Emitting inside viewModelScope means a suspended emit is cancelled with the view model; the
     * returned Job lets callers wait or cancel.
     */
    fun onEvent(event: Event): Job {
        return viewModelScope.launch {
            eventFlow.emit(event)
        }
    }
    fun onSendGiftClick() {
        onEvent(
            Event.OnSendGiftProceedClick(
                item = sessionState.selectedItem,
                quantity = sessionState.sendGiftQuantity
            )
        )
    }
    fun sendGift(
        roomId: String,
        item: GiftSelection?,
        quantity: String?,
        messageId: String,
        campaignId: String?,
    ): Job {
        // The quantity falls back to 1 as in canAffordGift, and the balances in the request are
        // read from the wallet as it stands before the send.
        val giftId = item?.gift?.giftId
        val giftName = item?.gift?.name ?: ""
        val giftQuantity = quantity?.toIntOrNull() ?: 1
        val wallet = sessionState.wallet

        val giftRequest = GiftRequest(
            giftId = giftId,
            messageId = messageId,
            messageText = giftName,
            quantity = giftQuantity,
            atFreeCoinBalance = wallet?.freeCoinBalance.orZero(),
            atCoinBalance = wallet?.coinBalance.orZero(),
        )

        with(sessionState) {
            // Records the gift in flight as item, quantity (defaulting to "1") and message id; a
            // null item sets it to null.
            sendingGiftTriplet = item?.let { Triple(it, quantity ?: "1", messageId) }
        }

        return viewModelScope.launch {
            // Handles each response in turn; a null response falls to the else branch.
            repository.sendGift(roomId, giftRequest, campaignId).collect { response ->
                when (response?.status) {
                    ResourceStatus.SUCCESS -> {
                        with(sessionState) {
                            buttonActionLoading = false
                            // onEvent launches its own coroutine, so GiftSentEvent may be emitted
                            // after the wallet update below.
                            onEvent(Event.GiftSentEvent)
                            response?.data?.data?.senderWallet?.let {
                                WalletManager.updateWallet(it)
                            }

                        }
                    }

                    ResourceStatus.LOADING -> {
                        with(sessionState) {
                            buttonActionLoading = true
                        }
                    }

                    // Any other status, or a missing response, counts as a failed send
                    else -> {
                        with(sessionState) {
                            buttonActionLoading = false
                        }
                        onEvent(Event.Error(response?.message ?: ""))
                        // Only failures are logged here, with the error message and the session
                        // state as the gift details.
                        analytics.logGiftSent(
                            liveRoom = streamState.room,
                            giftItem = sessionState,
                            isSenderFeesDisabled = false,
                            errorMessage = response?.message ?: "",
                            clientRole = streamState.role
                        )
                    }
                }
            }
        }


    }
    /**
     * Stores the raw text; canAffordGift and sendGift parse it later and treat a non-number as 1.
     */
    fun updateQuantity(value: String) {
        sessionState.sendGiftQuantity = value
    }


}
