/*
 * Holds build variant, build version and an onboarding flag, each nullable and defaulting to null.
 */
package noice.app.modules.onboarding.models

data class Data(private var buildVariant: String? = null,
                private var buildVersion: String? = null,
                var isOnboardingComplete: Boolean? = null)
