// Stand-in for Amplitude Experiment (not served here): fetch() reads the variants from the local stub
// back end's "amplitude/sdk/v2/vardata" answer ({flag key: {"key", "value", "payload"}}, as the
// service's evaluation answer) at noice.api.base; with no base set, or on a failed read, no flags
// are served. A flag without a fetched variant is the fallback the caller gives, or the config's;
// user properties and events are only kept in memory.
package com.amplitude.experiment

import com.google.gson.JsonParser
import java.net.URL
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

/** The one client kind here: its variants are those of its last fetch from the stub back end. */
class LocalExperimentClient(val apiKey: String, val config: ExperimentConfig) : ExperimentClient {
    val userProperties = LinkedHashMap<String, Any?>()
    val events = ArrayList<Pair<String, Any?>>()
    @Volatile
    private var variants: Map<String, Variant> = emptyMap()
    override fun fetch(): Future<ExperimentClient> = CompletableFuture.supplyAsync {
        variants = try {
            System.getProperty("noice.api.base")?.let { base ->
                val body = URL(base.trimEnd('/') + "/amplitude/sdk/v2/vardata").readText()
                JsonParser.parseString(body).asJsonObject.entrySet().associate { (k, v) ->
                    val o = v.asJsonObject
                    k to Variant(o.get("value")?.takeIf { it.isJsonPrimitive }?.asString, o.get("payload"))
                }
            } ?: emptyMap()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
        this
    }
    override fun variant(key: String): Variant = variants[key] ?: config.fallbackVariant
    override fun variant(key: String, fallback: Variant?): Variant = variants[key] ?: fallback ?: config.fallbackVariant
    override fun all(): Map<String, Variant> = variants
    override fun setUserProperty(key: String, value: Any?) { userProperties[key] = value }
    override fun logEvent(name: String, value: Any?) { events.add(name to value) }
}
