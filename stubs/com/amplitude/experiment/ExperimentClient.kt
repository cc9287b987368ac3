// Stand-in for Amplitude Experiment (not served here): a client with no remote flags. fetch()
// completes at once; every variant is the fallback the caller gives, or null; user properties
// and events are only kept in memory.
package com.amplitude.experiment

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class Variant(@JvmField val value: String? = null, @JvmField val payload: Any? = null)

class Exposure(val flagKey: String, val variant: String?)

class ExperimentConfig internal constructor(val debug: Boolean, val fallbackVariant: Variant) {
    class Builder {
        private var debug = false
        private var fallback = Variant()
        fun debug(debug: Boolean): Builder { this.debug = debug; return this }
        fun fallbackVariant(variant: Variant): Builder { fallback = variant; return this }
        fun build() = ExperimentConfig(debug, fallback)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

interface ExperimentClient {
    fun fetch(): Future<ExperimentClient>
    fun variant(key: String): Variant
    fun variant(key: String, fallback: Variant?): Variant
    fun all(): Map<String, Variant>
    fun setUserProperty(key: String, value: Any?)
    fun logEvent(name: String, value: Any?)
}

/** The one client kind here: flags are never served, so only fallbacks come back. */
class LocalExperimentClient(val apiKey: String, val config: ExperimentConfig) : ExperimentClient {
    val userProperties = LinkedHashMap<String, Any?>()
    val events = ArrayList<Pair<String, Any?>>()
    override fun fetch(): Future<ExperimentClient> = CompletableFuture.completedFuture(this)
    override fun variant(key: String): Variant = config.fallbackVariant
    override fun variant(key: String, fallback: Variant?): Variant = fallback ?: config.fallbackVariant
    override fun all(): Map<String, Variant> = emptyMap()
    override fun setUserProperty(key: String, value: Any?) { userProperties[key] = value }
    override fun logEvent(name: String, value: Any?) { events.add(name to value) }
}
