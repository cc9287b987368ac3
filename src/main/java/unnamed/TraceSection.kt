/*
 * Wraps android.os.Trace sections; beginSection returns a null cookie, which endSection ignores.
 */
package unnamed

import android.os.Trace

internal object TraceSection {
   inline fun beginSection(name: String): Any? {
      Trace.beginSection(name)
      return null
   }

   inline fun endSection(cookie: Any?) {
      Trace.endSection()
   }
}
