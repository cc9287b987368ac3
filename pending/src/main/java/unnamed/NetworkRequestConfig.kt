/*
 * Pairs a data-security setting, which can be replaced after construction, with a fixed
 * authorization setting for network requests. toString prints both under the constructor's
 * parameter names.
 */
package unnamed

class NetworkRequestConfig(networkDataSecurityConfig: DataSecurityConfig, networkAuthorizationConfig: AuthorizationConfig) {
    var dataSecurityConfig: DataSecurityConfig = networkDataSecurityConfig
    val authorizationConfig: AuthorizationConfig = networkAuthorizationConfig

    override fun toString(): String {
        return "NetworkRequestConfig(" +
            "networkDataSecurityConfig=" + this.dataSecurityConfig +
            ", networkAuthorizationConfig=" + this.authorizationConfig +
            ')'
    }

    companion object {
        /**
         * Builds the config from each part's own default factory, so callers supply no settings.
         */
        fun createDefault(): NetworkRequestConfig {
            return NetworkRequestConfig(DataSecurityConfig.createDefault(), AuthorizationConfig.createDefault())
        }
    }
}
