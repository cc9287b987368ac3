/*
 * Holds a context, an executor and several ad-related collaborators, then, when run as a Callable,
 * creates an AdLoadTask from itself, starts it and returns it. There is one static accessor for
 * each of the ten fields. Each accessor takes the instance as an argument, so any code handed this
 * initializer, such as the task built from it, can read the collaborators.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Implements the raw Callable type, so call() is typed as Object and callers must cast the result
 * to AdLoadTask.
 */
public final class DeferredInitializer implements Callable {
    public final Context context;
    public final AdSettings settings;
    public final com.google.android.gms.ads.internal.zza adsInternal;
    public final AdEnvironment environment;
    public final AdMetrics metrics;
    public final AdSession session;
    public final AdTracker tracker;
    public final AdCache cache;
    public final AdLogger logger;
    public final Executor executor;

    @Override
    public final Object call() {
        // A new task is built on every invocation, so calling call() twice starts two separate
        // tasks.
        AdLoadTask task = new AdLoadTask(this);
        // start() runs before the return, so the caller receives a task that has already been
        // started rather than a result the task produced.
        task.start();
        return task;
    }

    /**
     * The parameter order differs from the field order: executor comes second, right after
     * context. Callers must follow this signature.
     */
    public DeferredInitializer(Context context, Executor executor, AdSettings settings, AdEnvironment environment, com.google.android.gms.ads.internal.zza adsInternal, AdMetrics metrics, AdSession session, AdTracker tracker, AdCache cache, AdLogger logger) {
        this.context = context;
        this.executor = executor;
        this.settings = settings;
        this.environment = environment;
        this.adsInternal = adsInternal;
        this.metrics = metrics;
        this.session = session;
        this.tracker = tracker;
        this.cache = cache;
        this.logger = logger;
    }

    /**
     * Like every accessor below, this just returns one field of the given instance and throws
     * NullPointerException if that instance is null.
     */
    public static Context getContext(DeferredInitializer initializer) {
        return initializer.context;
    }

    public static AdSettings getSettings(DeferredInitializer initializer) {
        return initializer.settings;
    }

    public static com.google.android.gms.ads.internal.zza getAdsInternal(DeferredInitializer initializer) {
        return initializer.adsInternal;
    }

    public static AdEnvironment getEnvironment(DeferredInitializer initializer) {
        return initializer.environment;
    }

    public static AdMetrics getMetrics(DeferredInitializer initializer) {
        return initializer.metrics;
    }

    public static AdCache getCache(DeferredInitializer initializer) {
        return initializer.cache;
    }

    public static AdSession getSession(DeferredInitializer initializer) {
        return initializer.session;
    }

    public static AdLogger getLogger(DeferredInitializer initializer) {
        return initializer.logger;
    }

    public static AdTracker getTracker(DeferredInitializer initializer) {
        return initializer.tracker;
    }

    public static Executor getExecutor(DeferredInitializer initializer) {
        return initializer.executor;
    }
}
