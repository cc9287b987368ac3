/*
 * Purchase categories, each carrying a lowercase string in its value field.
 */
package noice.app.enums

enum class PurchaseSubTypes(val value: String) {
    LIVE_STREAM("livestream"),
    SUBSCRIPTION("subscription"),
    CONTENT("content")
}
