/*
 * Turns task stage log calls into events on an EventSink. For info, warning and error calls, when
 * the stage has an entry in the handlers map, the matching event from that entry's StageEvents is
 * recorded. The message text and throwable are not passed on, and debug calls record nothing.
 */
package unnamed;

import java.util.Map;

public final class EventLogRouter implements TaskEventListener {

  public EventLogRouter(EventSink sink, Map handlers) {
    this.handlers = handlers;
    this.sink = sink;
  }

  @Override
  public final void onDebug(TaskStage stage, String message) {}

  @Override
  public final void onInfo(TaskStage stage, String message) {
    // Stages without an entry are ignored, so the map decides which stages produce events.
    if (handlers.containsKey(stage)) {
      sink.record(((StageEvents) handlers.get(stage)).infoEvent);
    }
  }

  @Override
  public final void onWarning(TaskStage stage, String message) {
    if (handlers.containsKey(stage)) {
      sink.record(((StageEvents) handlers.get(stage)).warningEvent);
    }
  }

  @Override
  public final void onError(TaskStage stage, String message, Throwable th) {
    if (handlers.containsKey(stage)) {
      sink.record(((StageEvents) handlers.get(stage)).errorEvent);
    }
  }

  public final Map handlers;
  public final EventSink sink;
}
