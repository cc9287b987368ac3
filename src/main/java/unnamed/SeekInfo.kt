package unnamed

/** One seek the player made: forward or back, by how many ms, and why (click, slide ...). */
data class SeekInfo(val isForward: Boolean, val seekMs: Long, val reason: String)
