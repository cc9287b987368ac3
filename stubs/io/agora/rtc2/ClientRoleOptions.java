// Stand-in for the Agora RTC SDK (its native libraries can't load here): passed to onClientRoleChanged.
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel = 2;
}
