/*
 * Factory that assembles a new RequestProcessor on every get() call from values pulled out of its
 * injected providers. The flag, string and executor providers must be of the concrete types cast
 * to here, or get() fails with a ClassCastException.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ProcessorProvider implements ValueFactory {
  public final ValueProvider requestContextProvider;

  public final ValueProvider firstFlagProvider;

  public final ValueProvider secondFlagProvider;

  public final ValueProvider requestTimerProvider;

  public final ValueProvider taskExecutorProvider;

  public final ValueProvider stringProvider;

  public final ValueProvider executorProvider;

  public ProcessorProvider(ValueProvider requestContextProvider, ValueProvider firstFlagProvider,
      ValueProvider secondFlagProvider, ValueProvider requestTimerProvider, ValueProvider taskExecutorProvider,
      ValueProvider stringProvider, ValueProvider executorProvider) {
    this.requestContextProvider = requestContextProvider;
    this.firstFlagProvider = firstFlagProvider;
    this.secondFlagProvider = secondFlagProvider;
    this.requestTimerProvider = requestTimerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.stringProvider = stringProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    // Each call re-queries the providers, so the result reflects their values at call time.
    RequestContext requestContext = (RequestContext) requestContextProvider.get();
    boolean firstFlag = ((FirstFlagProvider) firstFlagProvider).get();
    boolean secondFlag = ((SecondFlagProvider) secondFlagProvider).get();
    // A fresh RequestTimer is built on each call, and the task executor comes from
    // TaskExecutors.DEFAULT, checked for null before use.
    RequestTimer requestTimer = new RequestTimer();
    TaskExecutor taskExecutor = TaskExecutors.DEFAULT;
    NullChecks.checkNotNull(taskExecutor);
    String value = ((StringValueProvider) stringProvider).value();
    ScheduledExecutorService service = (ScheduledExecutorService) executorProvider.get();
    // The trailing constructor argument is passed as null.
    return new RequestProcessor(requestContext, firstFlag, secondFlag, requestTimer, taskExecutor, value, service, null);
  }
}
