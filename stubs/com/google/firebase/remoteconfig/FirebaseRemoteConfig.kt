// Stand-in for Firebase Remote Config (not served here): fetchAndActivate reads the local stub back
// end's "firebase/remote-config" answer ({"entries": {key: string}}) from the URL in the system
// property noice.remoteconfig.url, or else noice.api.base + "firebase/remote-config". With
// neither set, or on a failed read, the fetch task fails and only defaults are seen.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FirebaseRemoteConfigSettings private constructor(val fetchTimeoutInSeconds: Long, val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var timeout = 60L
        private var interval = 43200L
        fun setFetchTimeoutInSeconds(seconds: Long): Builder { timeout = seconds; return this }
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder { interval = seconds; return this }
        fun build() = FirebaseRemoteConfigSettings(timeout, interval)
    }
}

class FirebaseRemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()
    private val active = ConcurrentHashMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    /**
     * The XML defaults resource is ignored and no defaults are loaded, unlike Firebase, which
     * reads the key/value pairs from that resource.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** true when the fetched values differ from the active ones. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(EXECUTOR) {
        // minimumFetchIntervalInSeconds is never read, so each call fetches again, whereas
        // Firebase serves values from its cache while the last fetch is younger than that
        // interval.
        val url = System.getProperty("noice.remoteconfig.url")
            ?: System.getProperty("noice.api.base")?.let { it.trimEnd('/') + "/firebase/remote-config" }
            ?: throw IllegalStateException("no remote config source set")
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = (settings.fetchTimeoutInSeconds * 1000).toInt()
        conn.readTimeout = (settings.fetchTimeoutInSeconds * 1000).toInt()
        val body = try {
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
        val entries = JsonParser.parseString(body).asJsonObject.getAsJsonObject("entries")
        val fetched = HashMap<String, String>()
        entries?.entrySet()?.forEach { (k, v) -> fetched[k] = if (v.isJsonPrimitive) v.asString else v.toString() }
        val changed = fetched != HashMap(active)
        active.clear()
        active.putAll(fetched)
        changed
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""
    /**
     * Only "true" and "1" count as true, whereas Firebase also accepts values such as "yes", "on",
     * "t" and "y", ignoring case.
     */
    fun getBoolean(key: String): Boolean = getString(key).let { it == "true" || it == "1" }
    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L
    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor { r -> Thread(r, "remote-config").apply { isDaemon = true } }
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
