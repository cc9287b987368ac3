/*
 * Starts interstitial ad loads and tracks whether one is in flight. loadAd checks the ad unit id
 * and the pending future, fills the shared AdRequestConfigBuilder and starts a load trace. It then
 * builds an InterstitialComponent whose listener set depends on a flag, and stores the future from
 * the component's ad task with an InterstitialLoadCallback attached on the executor. loadFuture is
 * the shared state: isLoading reads it and clearLoadFuture resets it. The static helpers give
 * outside code the loader's fields.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class InterstitialAdLoader implements AdRequestLoader
{
    public final Context context;
    public final Executor executor;
    public final SdkComponent sdkComponent;
    public final RequestListener requestGenerator;
    public final AdRequestConfigBuilder adRequestBuilder;
    public final AppEventHandler appEventListener;
    public final TaskScheduler scheduler;
    /**
     * Captured into an AdEventListenerModule when a component is built, so a new value reaches
     * only later loads.
     */
    public AdEventListener listener;
    /**
     * Non-null and not done while a load is running; this is what blocks a second loadAd.
     */
    public ChainableFuture loadFuture;

    public InterstitialAdLoader(final Context context, final Executor executor, final SdkComponent sdkComponent, final RequestListener requestGenerator, final AppEventHandler appEventListener, final AdRequestConfigBuilder adRequestBuilder) {
        this.context = context;
        this.executor = executor;
        this.sdkComponent = sdkComponent;
        this.requestGenerator = requestGenerator;
        this.adRequestBuilder = adRequestBuilder;
        this.appEventListener = appEventListener;
        this.scheduler = sdkComponent.scheduler();
    }

    @Override
    public final boolean loadAd(final zzl request, final String adUnitId, final LoadParams params, final LoadCallback callback) {
        if (adUnitId == null) {
            AdsLog.logError("Ad unit ID should not be null for interstitial ad.");
            // The error, built with code 6, is delivered on the executor rather than the calling
            // thread, and loadFuture is left untouched.
            this.executor.execute(() -> this.requestGenerator.onError(AdErrorFactory.create(6, null, null)));
            return false;
        }
        // A second request while one is running is refused silently, with no error callback.
        if (this.isLoading()) {
            return false;
        }
        // Applies only when the flag is on and the request has zzf set; nothing here ever resets
        // the mark.
        if (((Boolean)zzba.zzc().b(AdsFlags.FLAGGED_REQUEST_SETTING)).booleanValue() && request.zzf) {
            this.sdkComponent.requestSettings().setMarked(true);
        }
        // params must be an InterstitialLoadParams, or the cast throws.
        final zzq a = ((InterstitialLoadParams)params).adSize;
        final AdRequestConfigBuilder builder = this.adRequestBuilder;
        // The builder is shared across calls, so all three values are overwritten before each
        // build.
        builder.setAdUnitId(adUnitId);
        builder.setAdSize(a);
        builder.setRequest(request);
        final AdRequestConfig config = builder.build();
        // The same value 4 is given to the logger's setFormat below.
        final AdLoadTrace trace = AdLoadTraces.start(this.context, TraceKeys.forConfig(config), 4, request);
        InterstitialComponent component;
        // With this flag on, requestGenerator receives only failure and loaded events, and
        // appEventListener is not registered at all.
        if (((Boolean)zzba.zzc().b(AdsFlags.MINIMAL_LISTENERS)).booleanValue()) {
            final InterstitialComponentBuilder componentBuilder = this.sdkComponent.interstitialComponentBuilder();
            final ConfigModuleBuilder configModule = new ConfigModuleBuilder();
            configModule.setContext(this.context);
            configModule.setConfig(config);
            componentBuilder.setConfigModule(configModule.build());
            final ListenerSetBuilder listeners = new ListenerSetBuilder();
            listeners.addFailureListener(this.requestGenerator, this.executor);
            listeners.addLoadedListener(this.requestGenerator, this.executor);
            componentBuilder.setListenerModule(listeners.build());
            componentBuilder.setEventListenerModule(new AdEventListenerModule(this.listener));
            component = componentBuilder.build();
        }
        else {
            final ListenerSetBuilder listeners = new ListenerSetBuilder();
            // appEventListener may be null, in which case only requestGenerator listeners are
            // added.
            if (this.appEventListener != null) {
                listeners.addClickListener(this.appEventListener, this.executor);
                listeners.addImpressionListener(this.appEventListener, this.executor);
                listeners.addEventListener(this.appEventListener, this.executor);
            }
            final InterstitialComponentBuilder componentBuilder = this.sdkComponent.interstitialComponentBuilder();
            final ConfigModuleBuilder configModule = new ConfigModuleBuilder();
            configModule.setContext(this.context);
            configModule.setConfig(config);
            componentBuilder.setConfigModule(configModule.build());
            listeners.addFailureListener(this.requestGenerator, this.executor);
            listeners.addClickListener(this.requestGenerator, this.executor);
            listeners.addImpressionListener(this.requestGenerator, this.executor);
            listeners.addEventListener(this.requestGenerator, this.executor);
            listeners.addMetadataListener(this.requestGenerator, this.executor);
            listeners.addVideoListener(this.requestGenerator, this.executor);
            listeners.addLoadedListener(this.requestGenerator, this.executor);
            listeners.addSwipeListener(this.requestGenerator, this.executor);
            listeners.addAppEventListener(this.requestGenerator, this.executor);
            componentBuilder.setListenerModule(listeners.build());
            componentBuilder.setEventListenerModule(new AdEventListenerModule(this.listener));
            component = componentBuilder.build();
        }
        AdLoadLogger logger;
        // When load logging is off, the callback gets a null logger.
        if (((Boolean)AdsLoggingFlags.LOAD_LOGGING.value()).booleanValue()) {
            logger = component.createLogger();
            logger.setFormat(4);
            logger.setRequest(request.zzp);
        }
        else {
            logger = null;
        }
        final InterstitialAdTask task = component.adTask();
        // The future is stored before the callback is added, so isLoading is already true when
        // loadAd returns true.
        FutureUtils.addCallback(this.loadFuture = task.load(task.initialRequest()), new InterstitialLoadCallback(this, callback, logger, trace, component), this.executor);
        return true;
    }

    @Override
    public final boolean isLoading() {
        final Future loadFuture = this.loadFuture;
        // A finished future counts as idle even before it is cleared.
        return loadFuture != null && !loadFuture.isDone();
    }

    public static RequestListener requestGeneratorOf(final InterstitialAdLoader loader) {
        return loader.requestGenerator;
    }

    public static AppEventHandler appEventListenerOf(final InterstitialAdLoader loader) {
        return loader.appEventListener;
    }

    public static TaskScheduler schedulerOf(final InterstitialAdLoader loader) {
        return loader.scheduler;
    }

    public static Executor executorOf(final InterstitialAdLoader loader) {
        return loader.executor;
    }

    // The passed future is ignored; the pending load is always cleared.
    public static void clearLoadFuture(final InterstitialAdLoader loader, final ChainableFuture future) {
        loader.loadFuture = null;
    }

    /**
     * Read on the next loadAd, not by a load already running.
     */
    public final void setListener(final AdEventListener listener) {
        this.listener = listener;
    }
}
