package noice.app.utils

import unnamed.TypeToken

/**
 * Subclassing keeps both Pair arguments, Int and Long, available at runtime.
 */
class IntLongPairType : TypeToken<Pair<Int, Long>>()
