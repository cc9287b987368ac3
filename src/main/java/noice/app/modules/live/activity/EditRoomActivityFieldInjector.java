/*
 * Gives an EditRoomActivity its LiveStreamManager by setting the public field directly.
 */
package noice.app.modules.live.activity;

import unnamed.LiveStreamManager;

public final class EditRoomActivityFieldInjector {

    public static void injectLiveRoomManager(EditRoomActivity instance, LiveStreamManager liveRoomManager) {
        instance.liveRoomManager = liveRoomManager;
    }
}
