/*
 * Immutable holder of an ad configuration, an Android context and a weak activity reference, all
 * read from a builder at construction. It also creates helper objects bound to that context and
 * configuration.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzt;

import java.lang.ref.WeakReference;

public final class AdsRequestContext
{
    public final AdVersionInfo adConfig;
    public final Context context;
    /**
     * A weak reference does not keep the activity reachable, so callers must handle get()
     * returning null.
     */
    public final WeakReference activityRef;

    public final AdManagerHolder createInternalManager()
    {
        return new AdManagerHolder(new com.google.android.gms.ads.internal.zzi(context, adConfig));
    }

    public final String getSessionId()
    {
        // The id comes from zzt.zzp().zzc, given the stored context and the configuration's
        // version string.
        return zzt.zzp().zzc(context, adConfig.version);
    }

    /**
     * The fields are read through the builder's static accessors, and none of them changes
     * afterwards.
     */
    public AdsRequestContext(AdsRequestContextBuilder builder, BuilderToken token)
    {
        adConfig = AdsRequestContextBuilder.adConfigOf(builder);
        context = AdsRequestContextBuilder.contextOf(builder);
        activityRef = AdsRequestContextBuilder.activityRefOf(builder);
    }

    public final Context getContext()
    {
        return context;
    }

    public final AdSettings createSettings()
    {
        return new AdSettings(context);
    }

    public final AdVersionInfo getAdConfig()
    {
        return adConfig;
    }

    public final WeakReference getActivityRef()
    {
        return activityRef;
    }
}
