/*
 * Receives an ad event's parameter map, turns its "info" JSON text into a Bundle and hands it,
 * with the "name" value, to the configured AdMetadataHandler. Events without usable info are
 * logged and dropped.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzbu;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMetadataListener implements AdEventHandler {
    public final AdMetadataHandler adMetadataHandler;

    public AdMetadataListener(AdMetadataHandler adMetadataHandler) {
        this.adMetadataHandler = adMetadataHandler;
    }

    @Override
    public final void handle(Object object, Map map) {
        // Without a handler there is nowhere to deliver metadata, so parsing is skipped entirely.
        if (this.adMetadataHandler == null) {
            return;
        }
        String name = (String)map.get("name");
        if (name == null) {
            AdLogger.logWarning("Ad metadata with no name parameter.");
            name = "";
        }
        Bundle bundle = null;
        if (map.containsKey("info")) {
            try {
                bundle = zzbu.zza(new JSONObject((String)map.get("info")));
            }
            catch (JSONException jSONException) {
                AdLogger.logException("Failed to convert ad metadata to JSON.", jSONException);
            }
        }
        // Null here covers both a missing "info" key and a JSON parse failure, and in either case
        // the handler is not called.
        if (bundle == null) {
            AdLogger.logError("Failed to convert ad metadata to Bundle.");
            return;
        }
        this.adMetadataHandler.onAdMetadata(name, bundle);
    }
}
