// Stand-in for MoEngage core's log configuration (not served here).
package com.moengage.core.config

class LogConfig(val isEnabledForReleaseBuild: Boolean)
