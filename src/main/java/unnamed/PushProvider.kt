/*
 * Lists three push providers: FCM, PUSH_KIT and MI_PUSH.
 */
package unnamed

enum class PushProvider {
    FCM,
    PUSH_KIT,
    MI_PUSH
}
