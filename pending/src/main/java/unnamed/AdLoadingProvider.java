/*
 * Builds an ad component around a newly created web view and loads the configured payload into it.
 * load chains onto an already completed future, so the ad size lookup, web view creation and
 * component setup run on the injected executor. It then attaches the web view to the component's
 * renderer and registers a WebViewListener on the component's event emitter. Finally it loads the
 * payload into the web view and maps the finished load to the component through ComponentResolver.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzq;

import java.util.concurrent.Executor;

public final class AdLoadingProvider implements AdLoadingStrategy {

    public final Context context;
    public final AdComponentFactory adFactory;
    public final Executor executor;
    public final AdWebViewFactory renderer;

    @Override
    public final AsyncResult load(final LoadRequest request, final AdResponseConfig config) {
        return FutureUtils.chain(FutureUtils.immediate(null), value -> {
            zzq adSize = AdSizes.resolve(AdLoadingProvider.this.context, config.adSizes);
            final AdWebView webView = renderer.create(adSize, config, request.details.renderContext);
            final AdComponent css = AdLoadingProvider.this.adFactory.create(new LoadContext(request, config, null), new AdViewSpec((View) webView, webView, AdSizes.toSizeSpec(adSize), config.renderMode, config.fluidLayout, config.fullWidth));

            // Attachment and listener registration both happen before WebViewLoader.load is
            // called.
            css.getRenderer().attach(webView, false, null);
            css.getEventEmitter().addListener(new WebViewListener(webView), AdExecutors.DEFAULT);
            css.getRenderer();
            RenderPayload payload = config.payload;
            return FutureUtils.map(WebViewLoader.load(webView, payload.origin, payload.content), new ComponentResolver(css), AdExecutors.DEFAULT);
        }, this.executor);
    }

    /**
     * Accepts a config only when both its payload and the payload's content are non-null; load
     * reads payload.origin and payload.content without checking them.
     */
    @Override
    public final boolean canLoad(LoadRequest request, AdResponseConfig config) {
        RenderPayload payload = config.payload;
        return (payload == null || payload.content == null) ? false : true;
    }

    public AdLoadingProvider(AdComponentFactory adFactory, Context context, Executor executor, AdWebViewFactory renderer) {
        this.context = context;
        this.adFactory = adFactory;
        this.executor = executor;
        this.renderer = renderer;
    }

}
