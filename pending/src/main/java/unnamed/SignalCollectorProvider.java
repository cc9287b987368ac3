/*
 * Factory that builds a new SignalCollector on each get() call from four providers. The source and
 * settings providers must be SignalSourceProvider and SignalSettingsProvider, or the casts fail.
 */
package unnamed;

public final class SignalCollectorProvider implements ValueFactory {
  public final ValueProvider contextHolderProvider;

  public final ValueProvider taskExecutorProvider;

  public final ValueProvider signalSourceProvider;

  public final ValueProvider signalSettingsProvider;

  public SignalCollectorProvider(ValueProvider contextHolderProvider, ValueProvider taskExecutorProvider,
      ValueProvider signalSourceProvider, ValueProvider signalSettingsProvider) {
    this.contextHolderProvider = contextHolderProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.signalSourceProvider = signalSourceProvider;
    this.signalSettingsProvider = signalSettingsProvider;
  }

  @Override
  public final Object get() {
    ContextHolder contextHolder = (ContextHolder) contextHolderProvider.get();
    TaskExecutor taskExecutor = (TaskExecutor) taskExecutorProvider.get();
    SignalSource signalSource = ((SignalSourceProvider) signalSourceProvider).get();
    SignalSettings signalSettings = ((SignalSettingsProvider) signalSettingsProvider).get();
    // Settings are passed before the source, opposite to the field order, so the argument
    // positions must not be swapped.
    return new SignalCollector(contextHolder, taskExecutor, signalSettings, signalSource);
  }
}
