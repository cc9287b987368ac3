/*
 * Builds the SDK environment JSON once, from the Context given at construction, and offers it as a
 * signal writer inside an already-completed future. The writer casts its argument to JSONObject
 * and stores the environment under "gms_sdk_env". If put fails, it logs rather than throws.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkEnvironmentProvider implements SignalSource {

    public final JSONObject sdkEnvironment;

    public SdkEnvironmentProvider(Context context) {
        this.sdkEnvironment = SdkEnvironment.toJson(context);
    }

    @Override
    public final FutureResult loadVersionInfo() {
        return FutureUtils.immediateFuture((SignalWriter) signal -> {
            JSONObject jSONObject = (JSONObject) signal;
            try {
                jSONObject.put("gms_sdk_env", this.sdkEnvironment);
            } catch (JSONException e) {
                com.google.android.gms.ads.internal.util.zze.zza("Failed putting version constants.");
            }
        });
    }

    @Override
    public final int getTaskId() {
        return 46;
    }
}
