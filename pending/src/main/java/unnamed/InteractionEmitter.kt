package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource

class InteractionEmitter : InteractionSource {
    /**
     * tryEmit succeeds without a collector thanks to the 16-slot extra buffer; once full, the
     * oldest pending interaction is dropped, so emit never suspends and tryEmit always returns
     * true.
     */
    private val interactions = MutableSharedFlow<Interaction>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits an [Interaction] to this flow which is then collected by the
     * interaction source represented by this class.
     */
    override suspend fun emitInteraction(interaction: Interaction) {
        // With DROP_OLDEST this does not suspend, even when collectors are slow.
        getInteractionFlow().emit(interaction)
    }

    /**
     * Attempts to emit an [Interaction] to this flow which is then collected
     * by the interaction source represented by this class.
     */
    override fun tryEmitInteraction(interaction: Interaction): Boolean {
        return getInteractionFlow().tryEmit(interaction)
    }

    override fun getInteractionFlow(): MutableSharedFlow<Interaction> {
        return interactions
    }
}
