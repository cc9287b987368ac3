// Stand-in for the Agora RTC SDK (its native libraries can't load here): the options the app sets.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
}
