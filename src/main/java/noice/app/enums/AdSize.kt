package noice.app.enums

/**
 * Each size string is width by height, so BANNER is 320 wide and 50 high.
 */
enum class AdSize(val size: String) {
    BANNER("320x50"), // Banner
    LARGE_BANNER("320x100"), // Large Banner
    MEDIUM_RECTANGLE("300x250"), // Medium Rectangle
    FULL_BANNER("468x60"), // Full Banner
    INVALID("invalid");// Invalid size

}
