package unnamed

import java.util.concurrent.TimeUnit

/** Whole days in a span of milliseconds (negative spans give negative days). */
fun millisToDays(millis: Long): Long = TimeUnit.MILLISECONDS.toDays(millis)
