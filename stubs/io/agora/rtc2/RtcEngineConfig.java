// Stand-in for the Agora RTC SDK (its native libraries can't load here): the engine settings the app fills in.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mNativeLibPath;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public String filePath;
    }
}
