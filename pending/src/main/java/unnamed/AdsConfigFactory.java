/*
 * Builds a new AdsConfig on each create() call by drawing one value from each injected provider,
 * plus a boot settings list read statically, and passing them positionally to the AdsConfig
 * constructor. Some providers are used through the generic create() and others are first cast to
 * concrete factory classes, so each constructor slot must receive the matching type. The session
 * provider is the one that is wrapped lazily instead of being called.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

public final class AdsConfigFactory implements InstanceFactory {
    public final ValueProvider appInfoProvider;
    public final ValueProvider bootstrapProvider;
    public final ValueProvider networkProvider;
    public final ValueProvider packageInfoProvider;
    public final ValueProvider packageNameProvider;
    public final ValueProvider reportingProvider;
    public final ValueProvider sessionFactoryProvider;
    public final ValueProvider settingsProvider;
    public final ValueProvider utilProvider;
    public final ValueProvider versionProvider;

    public AdsConfigFactory(
            ValueProvider reportingProvider,
            ValueProvider networkProvider,
            ValueProvider appInfoProvider,
            ValueProvider packageNameProvider,
            ValueProvider bootstrapProvider,
            ValueProvider packageInfoProvider,
            ValueProvider sessionFactoryProvider,
            ValueProvider utilProvider,
            ValueProvider versionProvider,
            ValueProvider settingsProvider
    ) {
        this.reportingProvider = reportingProvider;
        this.networkProvider = networkProvider;
        this.appInfoProvider = appInfoProvider;
        this.packageNameProvider = packageNameProvider;
        this.bootstrapProvider = bootstrapProvider;
        this.packageInfoProvider = packageInfoProvider;
        this.sessionFactoryProvider = sessionFactoryProvider;
        this.utilProvider = utilProvider;
        this.versionProvider = versionProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final AdsConfig create() {
        ReportingClient reporting = (ReportingClient) this.reportingProvider.create();
        // These casts tie the providers to concrete factory classes, so any other ValueProvider in
        // these constructor slots fails here with ClassCastException.
        NetworkSettings networkSettings = ((NetworkSettingsFactory) this.networkProvider).get();
        ApplicationInfo applicationInfo = ((ApplicationInfoFactory) this.appInfoProvider).create();
        String pkgName = ((PackageNameFactory) this.packageNameProvider).create();
        List bootSettings = BootSettings.getAll();
        PackageInfo packageInfo = (PackageInfo) this.packageInfoProvider.create();
        // The provider is wrapped here rather than called, which leaves creating the session value
        // to whoever reads the LazyValue.
        LazyValue sessionEvent = LazyValues.of(this.sessionFactoryProvider);
        com.google.android.gms.ads.internal.util.zzg util = ((AdsUtilFactory) this.utilProvider).create();
        String version = (String) this.versionProvider.create();
        AdsSettings settings = ((AdsSettingsFactory) this.settingsProvider).create();
        // The argument order must match the AdsConfig constructor exactly. Package name and
        // version are both Strings, so swapping them would still compile.
        return new AdsConfig(reporting, networkSettings, applicationInfo, pkgName, bootSettings, packageInfo, sessionEvent, util, version, settings);
    }
}
