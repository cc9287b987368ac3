package unnamed

/**
 * An abstract class tracking the configuration of a certain feature.
 * [TConfigContainer] is the container type in which the configuration is stored in, while
 * [TConfig] is the configuration type itself.
 * Optionally, the feature can be disabled.
 *
 * @property config Cached version of the configuration
 * @property enabled Flag whether the feature is enabled
 */
abstract class FeatureConfigHolder<TConfigContainer, TConfig : FeatureConfig> {

    @JvmField var config: TConfig? = null
    @JvmField var enabled = true

    /**
     * A null container keeps the cached config, so listeners still get the previous value,
     * possibly null.
     */
    fun updateConfig(authenticated: Boolean, configContainer: TConfigContainer?): TConfig? {
        if (configContainer != null) {
            config = createConfig(configContainer)
        }
        // Called on every update, even when the container was null and nothing changed.
        onConfigUpdated(authenticated, config)
        return config
    }

    /**
     * Does not check the current state, so repeated calls invoke onDisabled each time.
     */
    fun disable() {
        enabled = false
        onDisabled()
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Hooks with empty defaults; nothing here calls onReset or onEnabled.
     */
    open fun onReset() {}

    open fun onEnabled() {}

    open fun onConfigUpdated(authenticated: Boolean, config: TConfig?) {}

    open fun onDisabled() {}

    /**
     * Transform the configuration container featureConfigs into the configuration type
     */
    abstract fun createConfig(featureConfigs: TConfigContainer): TConfig
}
