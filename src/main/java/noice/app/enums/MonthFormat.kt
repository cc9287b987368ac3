package noice.app.enums

/**
 * Chooses between abbreviated and full month names.
 */
enum class MonthFormat {
    THREE_LETTER, // Jan, Feb, Mar, etc.
    FULL          // January, February, March, etc.
}
