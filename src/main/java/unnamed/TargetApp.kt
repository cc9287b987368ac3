/*
 * Two target apps, each with a lowercase string that toString returns.
 */
package unnamed

enum class TargetApp(private val targetApp: String) {

    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    override fun toString(): String {
        return targetApp
    }

    companion object {

        /**
         * Matching is exact and case-sensitive; null or an unknown string falls back to FACEBOOK.
         */
        fun lookup(stringValue: String?): TargetApp {
            return values().firstOrNull { it.toString() == stringValue } ?: FACEBOOK
        }

        @JvmStatic
        fun fromString(value: String?): TargetApp = lookup(value)
    }
}
