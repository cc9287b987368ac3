/*
 * Download quality tiers, each holding its lowercase name as its value.
 */
package noice.app.enums

enum class DownloadQuality(val value: String) {
    LOW("low"), MEDIUM("medium"), HIGH("high")
}
