// Stand-in for AppsFlyer's optional licence-verification add-on (not served). The attribution SDK
// calls it while it starts; like every licence stand-in here it always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence verification unavailable"));
    }
}
