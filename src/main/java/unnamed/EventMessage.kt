package unnamed

/** A message on the app's event bus: [code] says what happened (165 clips paused, 166 clips intro seen ...), [data] carries its value. */
class EventMessage(val data: Any?, val code: Int)
