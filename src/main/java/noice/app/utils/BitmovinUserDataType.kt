package noice.app.utils

import unnamed.BitmovinUserData
import unnamed.TypeToken

/**
 * Subclassing keeps the BitmovinUserData type available at runtime despite erasure.
 */
class BitmovinUserDataType: TypeToken<BitmovinUserData>()
