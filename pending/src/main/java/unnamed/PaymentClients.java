/*
 * Holds shared, deprecated entry points for the wallet API and the payment, remote and tap
 * clients, all set once by the static initializer when the class loads, plus a factory for a
 * context-bound client.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class PaymentClients {
    @Deprecated
    @NonNull
    public static final com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.c> WALLET_API;
    @Deprecated
    @NonNull
    public static final PaymentClient PAYMENT_CLIENT;
    @Deprecated
    @NonNull
    public static final RemoteClient REMOTE_CLIENT;
    @Deprecated
    @NonNull
    public static final TapClient TAP_CLIENT;

    static {
        // Each client implementation is created once per class loading here and then shared by
        // every caller of these fields.
        com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.c> api = WalletApiHolder.API;
        WALLET_API = api;
        PaymentClient paymentsClient = new PaymentClientImpl();
        PAYMENT_CLIENT = paymentsClient;
        RemoteClient remoteClient = new RemoteClientImpl();
        REMOTE_CLIENT = remoteClient;
        TapClient tapClient = new TapClientImpl();
        TAP_CLIENT = tapClient;
    }

    @NonNull
    public static ContextClient createClient(@NonNull Context context) {
        // A new ContextClientImpl is built on each call; nothing is cached.
        return new ContextClientImpl(context);
    }
}
