/*
 * Formats ad signal parameter maps and, when flags allow, gives the formatted string to an
 * executor as a SendParamsTask. The constructor reads the param key and three boolean flags once,
 * so a later flag change does not affect an existing instance. sendDeferred and sendImmediate both
 * go through send.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ParamSender {
    public final Executor executor;
    public final SignalsCollector signalsCollector;
    public final boolean sendEnabled;
    public final ParamFormatter signalFormatter;
    public final boolean scarEnabled;
    public final boolean scarInterstitialEnabled;
    public final String paramKey;
    public final Map paramMap;

    public ParamSender(Executor executor, SignalsCollector signalsCollector, ParamFormatter paramFormatter) {
        // The key and all three flags are read at construction time and then kept as final fields.
        this.paramKey = (String) AdsStringFlags.PARAM_KEY.read();
        this.paramMap = new HashMap();
        this.executor = executor;
        this.signalsCollector = signalsCollector;
        this.sendEnabled = (Boolean) zzba.zzc().getValue(AdsFlags.SEND_ENABLED);
        this.signalFormatter = paramFormatter;
        this.scarEnabled = (Boolean) zzba.zzc().getValue(AdsFlags.IMMEDIATE_SEND_ENABLED);
        this.scarInterstitialEnabled = (Boolean) zzba.zzc().getValue(AdsFlags.SCAR_SEND_ENABLED);
    }

    public final String format(Map params) {
        return this.signalFormatter.format(params);
    }

    /**
     * Returns a new ConcurrentHashMap holding the current entries of the stored HashMap.
     */
    public final ConcurrentHashMap copyParams() {
        return new ConcurrentHashMap(this.paramMap);
    }

    public final void sendDeferred(Map params) {
        send(params, false);
    }

    public final void sendImmediate(Map params) {
        send(params, true);
    }

    public final void send(Map params, boolean isImmediate) {

        // An empty map is only logged as an error. Nothing is formatted or sent.
        if (params.isEmpty()) {
            AdsLogger.error("Empty paramMap.");
        } else {
            String formatted = this.signalFormatter.format(params);
            // This runs before the flag checks, so the formatted string is passed on even when
            // sending is disabled.
            com.google.android.gms.ads.internal.util.zze.zza(formatted);
            // parseBoolean gives true only for the text true in any case, so a missing scar entry
            // counts as false.
            boolean isScar = Boolean.parseBoolean((String) params.get("scar"));
            // Sending needs sendEnabled. An immediate send also needs scarEnabled, and a scar map
            // also needs scarInterstitialEnabled. An immediate scar map needs all three, while a
            // deferred non-scar map needs only sendEnabled.
            if (sendEnabled
                    && (!isImmediate || scarEnabled)
                    && (!isScar || scarInterstitialEnabled)) {
                this.executor.execute(new SendParamsTask(this, formatted));
            }
        }
    }
}
