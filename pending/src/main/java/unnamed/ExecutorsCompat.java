/*
 * Static helpers for adapting executors. wrap turns an ExecutorService into a ModuleRef, keeping
 * scheduling ability where the service has it. withCallbacks wraps an executor with a callback
 * target unless it is the shared inline executor.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorsCompat
{
    public static ModuleRef wrap(final ExecutorService executorService)
    {
        if (executorService instanceof ModuleRef)
        {
            // A service that already is a ModuleRef is returned as is, so it is never wrapped
            // twice.
            return (ModuleRef) executorService;
        }
        else if (executorService instanceof ScheduledExecutorService)
        {
            // The scheduled case is tested before the fallback so that its scheduling methods stay
            // reachable through the adapter.
            return new ScheduledExecutorAdapter((ScheduledExecutorService) executorService);
        }
        else
        {
            return new ExecutorServiceAdapter(executorService);
        }
    }

    public static Executor directExecutor()
    {
        return InlineExecutor.INSTANCE;
    }

    public static Executor withCallbacks(Executor executor, CallbackTarget callbackTarget)
    {
        Objects.requireNonNull(executor);
        // The inline executor is returned unwrapped, and every other executor gets a
        // CallbackExecutor bound to the target.
        return executor == InlineExecutor.INSTANCE ? executor : new CallbackExecutor(executor, callbackTarget);
    }
}
