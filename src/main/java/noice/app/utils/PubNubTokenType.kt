package noice.app.utils

import noice.app.modules.live.model.PubNubToken

import unnamed.TypeToken

/**
 * Subclassing keeps the nullable PubNubToken type available at runtime despite erasure.
 */
class PubNubTokenType : TypeToken<PubNubToken?>()
