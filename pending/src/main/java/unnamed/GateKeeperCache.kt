package unnamed

import com.facebook.internal.gatekeeper.GateKeeper
import java.util.concurrent.ConcurrentHashMap

internal class GateKeeperCache {
    private val gateKeepersByApp =
        ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Gets the list of GateKeeper objects for a specific application ID.
     *
     * @param appId The application ID.
     * @return The list of GateKeeper objects, or null if none are stored for the application.
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeepersOfApp = gateKeepersByApp[appId]
        // This is a new list in the map's iteration order, not the order passed to setGateKeepers.
        return gateKeepersOfApp?.map { it.value }
    }

    /**
     * Sets the list of GateKeeper objects for a specific application ID.
     *
     * @param appId The application ID.
     * @param gateKeeperList The list of GateKeeper objects to set.
     */
    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        // Entries with the same a() key collapse, and the later one in the list wins.
        val map = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            map[gateKeeper.a()] = gateKeeper
        }

        // The whole map is swapped in at once. An empty list stores an empty map, so
        // getGateKeepers returns an empty list rather than null.
        gateKeepersByApp[appId] = map
    }
}
