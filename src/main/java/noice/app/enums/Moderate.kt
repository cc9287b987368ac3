/*
 * Moderation outcomes, each paired with its lowercase action string.
 */
package noice.app.enums

enum class Moderate(val action: String) {
    BLOCKED("blocked"),
    KICKED("kicked"),
    RESTRICTED("restricted"),
    ALLOWED("allowed"),
    DEMOTED("demoted")
}
