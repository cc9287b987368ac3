package noice.app.utils

import noice.app.modules.onboarding.models.BitmovinFilterState

import unnamed.TypeToken

/**
 * Subclassing keeps the BitmovinFilterState type available at runtime despite erasure.
 */
class BitmovinFilterStateType: TypeToken<BitmovinFilterState>()
