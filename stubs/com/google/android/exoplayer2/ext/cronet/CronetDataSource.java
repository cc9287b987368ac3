// Stand-in for ExoPlayer's Cronet extension (extension-cronet is not served here): its Factory takes
// the settings the app passes and hands each request on to ExoPlayer's own DefaultHttpDataSource.
package com.google.android.exoplayer2.ext.cronet;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.util.Map;
import java.util.concurrent.Executor;
import org.chromium.net.CronetEngine;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();

        /**
         * The engine and executor are ignored, whereas the real Factory sends each request through
         * that Cronet engine on that executor.
         */
        public Factory(CronetEngine cronetEngine, Executor executor) {
        }

        public Factory setTransferListener(@Nullable TransferListener transferListener) {
            http.setTransferListener(transferListener);
            return this;
        }

        public Factory setResetTimeoutOnRedirects(boolean resetTimeoutOnRedirects) {
            // a Cronet-only setting: the HTTP data source has no counterpart
            return this;
        }

        public Factory setConnectionTimeoutMs(int connectTimeoutMs) {
            http.setConnectTimeoutMs(connectTimeoutMs);
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            http.setReadTimeoutMs(readTimeoutMs);
            return this;
        }

        public Factory setUserAgent(@Nullable String userAgent) {
            http.setUserAgent(userAgent);
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            http.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return http.createDataSource();
        }
    }
}
