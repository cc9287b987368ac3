package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * The Class AnalyticsLogger.
 */
public final class AnalyticsLogger {

  /**
   * The executor.
   */
  public final Executor executor;

  /**
   * The task.
   */
  public final PendingTask task;

  /**
   * The enabled.
   */
  public final boolean enabled;
  public final Context context;

  /**
   * The Constant DEFAULT_EVENT_CODE.
   */
  public static final int DEFAULT_EVENT_CODE;

  /**
   * volatile so that a value written by setLogSource on one thread is seen by logEventInternal on
   * another. It is copied into each event's count.
   */
  public static volatile int logSource = 1;

  static {
    // Assigned in a static block, so DEFAULT_EVENT_CODE is not a compile-time constant.
    DEFAULT_EVENT_CODE = 0;
  }

  /**
   * Instantiates a new analytics logger.
   *
   * @param context  the context
   * @param executor the executor
   * @param task     the task
   * @param enabled  the enabled
   */
  public AnalyticsLogger(@NonNull Context context, @NonNull Executor executor, @NonNull PendingTask task, boolean enabled) {
    this.context = context;
    this.executor = executor;
    this.task = task;
    this.enabled = enabled;
  }

  /**
   * Creates the.
   *
   * @param context  the context
   * @param executor the executor
   * @param enabled  the enabled
   * @return the analytics logger
   */
  public static AnalyticsLogger create(@NonNull Context context, @NonNull Executor executor, boolean enabled) {
    // The init runnable receives source, while the logger receives source's task right away. Every
    // log call chains onto that task with continueWith on the same executor.
    var source = new PendingTaskSource<>();

    if (enabled) {
      executor.execute(new EnabledLoggerInit(context, source));
    } else {
      executor.execute(new DisabledLoggerInit(source));
    }

    return new AnalyticsLogger(context, executor, source.getTask(), enabled);
  }

  /**
   * Log event.
   *
   * @param eventCode the event code
   * @param message   the message
   * @return the task
   */
  public final PendingTask logEvent(final int eventCode, final String message) {
    // Passes a time of 0, so events from this method carry a zero timestamp.
    return logEventInternal(eventCode,
      0L, null, null, null, message);
  }

  /**
   * Log exception.
   *
   * @param eventCode     the event code
   * @param timeInMillis  the time in millis
   * @param throwable     the throwable
   * @return the task
   */
  public final PendingTask logException(final int eventCode, final long timeInMillis, final Exception throwable) {
    return logEventInternal(eventCode, timeInMillis, throwable, null, null, null);
  }

  /**
   * Log event timed.
   *
   * @param eventCode    the event code
   * @param timeInMillis the time in millis
   * @return the task
   */
  public final PendingTask logEventTimed(final int eventCode, final long timeInMillis) {
    return logEventInternal(eventCode, timeInMillis, null, null, null, null);
  }

  /**
   * Log event with message.
   *
   * @param eventCode     the event code
   * @param timeInMillis  the time in millis
   * @param message       the message
   * @return the task
   */
  public final PendingTask logEventWithMessage(final int eventCode, final long timeInMillis, final String message) {
    return logEventInternal(eventCode, timeInMillis, null, null, null, message);
  }

  /**
   * Log event with map.
   *
   * @param eventCode    the event code
   * @param timeInMillis the time in millis
   * @param context      the context
   * @param messageMap   the message map, not passed on
   * @return the task
   */
  public final PendingTask logEventWithMap(final int eventCode, final long timeInMillis, final String context, final Map messageMap) {
    // messageMap is not passed on; only the context string reaches the event.
    return logEventInternal(eventCode, timeInMillis, null, context, null, null);
  }

  /**
   * Log event internal.
   *
   * @param eventCode         the event code
   * @param timeInMillis      the time in millis
   * @param throwable         the throwable
   * @param context           the context
   * @param messageMap        the message map
   * @param message           the message
   * @return the task
   */
  public final PendingTask logEventInternal(
    final int eventCode,
    final long timeInMillis,
    final Exception throwable,
    final String context,
    final Map messageMap,
    final String message
  ) {
    if (!enabled) {
      // When disabled, no event is built. The returned task still chains onto the init task and
      // maps it to whether it succeeded.
      return task.continueWith(executor, PendingTask::isSuccessful);
    }

    final var event = LogEventMessage.newBuilder();

    // The package name is written into the session id field.
    event.setSessionId(this.context.getPackageName());
    event.setTimestampMillis(timeInMillis);
    event.setCount(AnalyticsLogger.logSource);

    // Stack text and class name are set only for a non-null throwable. Without one, those fields
    // stay unset on the builder.
    if (Objects.nonNull(throwable)) {
      final var stack = StackTraceFormatter.format(throwable);
      final var clazz = throwable.getClass().getName();

      event.setRegion(stack);
      event.setPlatform(clazz);
    }

    if (Objects.nonNull(message)) {
      event.setDeviceModel(message);
    }

    // Here context is the String parameter, which shadows the Context field. That field is only
    // reached as this.context.
    if (Objects.nonNull(context)) {
      event.setAppVersion(context);
    }

    // eventCode is not on the builder. It travels with the continuation, which runs once the init
    // task finishes.
    final var success = new LogEventContinuation(event, eventCode);
    return task.continueWith(executor, success);
  }

  public static void setLogSource(int logSource) {
    AnalyticsLogger.logSource = logSource;
  }

}
