/*
 * Routes a push Bundle to a handler: the app id is extracted, checked by AppIdValidator, and the
 * handler registered for that id is invoked; a missing id, an invalid id or a missing handler is
 * ignored without error.
 */
@file:JvmName("PushHandler")

package unnamed

import android.os.Bundle

fun handlePushPayload(pushPayload: Bundle) {
    PushPayloadParser.getAppId(pushPayload)?.let {
        dispatchAppId(it)
    }
}

fun dispatchAppId(appId: String) {
    if (!AppIdValidator.isInvalid(appId)) {
        PushRegistry.getHandler(appId)?.let {
            it.handle()
        }
    }
}
