/*
 * Loads and renders a banner through the AdService held in the render state, choosing an
 * interscroller load or a plain banner load from a runtime flag and the settings. loadAd starts
 * the request with a new RtbListenerAdapter. createAd then takes the view from wrapper or
 * bannerView, which are assigned only through the static setters. It hands that view to the
 * loader, installs it in the result's container and reports the response to the state's listener.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzffi;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class RtbBannerAdapter implements BannerAdapter {

  public final Context context;
  public final AdLoader loader;
  public BannerWrapper wrapper;
  public View bannerView;

  public RtbBannerAdapter(Context context, AdLoader loader) {
    this.context = context;
    this.loader = loader;
  }

  @Override
  public final void loadAd(AdRequestParams request, AppSettings2 settings, RenderState state)
      throws zzffi {
    try {
      ((AdService) state.adapter).setServerParams(settings.serverParams);
      // Both the flag and settings.interscroller must be true. The same check in createAd decides
      // whether the view comes from wrapper or bannerView, so the two methods stay consistent.
      if ((Boolean) zzba.zzc().get(AdFlags.BANNER_INTERSCROLLER)
          && settings.interscroller) {
        ((AdService) state.adapter).loadInterscrollerAd(
              settings.adResponse,
              settings.adConfiguration.toString(),
              request.info.params.adRequest,
              AdUtils.wrap(this.context),
              new RtbListenerAdapter(this, state, null),
              (AdCallback) state.listener,
              request.info.params.adSize
          );
      } else {
        ((AdService) state.adapter).loadBannerAd(
              settings.adResponse,
              settings.adConfiguration.toString(),
              request.info.params.adRequest,
              AdUtils.wrap(this.context),
              new RtbListenerAdapter(this, state, null),
              (AdCallback) state.listener,
              request.info.params.adSize
          );
      }
    } catch (RemoteException e) {
      throw new zzffi(e);
    }
  }

  @Override
  public final Object createAd(
      AdRequestParams request,
      AppSettings2 settings,
      RenderState state
  ) throws zzffi {
    View view;
    if ((Boolean) zzba.zzc().get(AdFlags.BANNER_INTERSCROLLER) && settings.interscroller) {
      boolean isBest;
      try {
        view = (View) AdUtils.unwrap(this.wrapper.getView());
        isBest = this.wrapper.needsWrapping();
      } catch (RemoteException e) {
        throw new zzffi(e);
      }
      // A null interscroller view is an error. When needsWrapping returns true, SignalsHelper
      // wraps the view on Constants2.executor, and this thread blocks on the future until the
      // wrapped view is ready.
      if (view == null) {
        throw new zzffi(new Exception("BannerRtbAdapterWrapper interscrollerView should not be null"));
      } else if (isBest) {
        View interscrollerView = view;
        Future viewFuture = FutureUtils.transformAsync(
            FutureUtils.immediateFuture(null),
            ignore -> FutureUtils.immediateFuture(
                SignalsHelper.wrapView(this.context, interscrollerView, settings)),
                Constants2.executor
            );

        try {
          view = (View) viewFuture.get();
        } catch (InterruptedException | ExecutionException e) {
          throw new zzffi(e);
        }
      }
    } else {
      view = this.bannerView;
    }
    // On the plain path this expects setBannerView to have run, since bannerView starts null. Only
    // the first entry of settings.adSizes is passed.
    AdResult adResult = this.loader
        .load(
            new AdapterSpec(request, settings, state.adapterId),
            new AdapterParams(
                view,
                null,
                new RtbSignalCallback(state),
                settings.adSizes.get(0)
            )
        );
    adResult
        .getViewContainer()
        .setView(view);
    ((RtbResponseSink) state.listener).onResponse(adResult.getResponse());
    return adResult.getAd();
  }

  public static void setWrapper(RtbBannerAdapter adapter, BannerWrapper wrapper) {
    adapter.wrapper = wrapper;
  }

  public static void setBannerView(RtbBannerAdapter adapter, View bannerView) {
    adapter.bannerView = bannerView;
  }
}
