/*
 * Chat backends, each paired with a lowercase string in its action field.
 */
package noice.app.enums

enum class ChatSource(val action: String) {
    FIRESTORE("firestore"),
    PUBNUB("pubnub")
}
