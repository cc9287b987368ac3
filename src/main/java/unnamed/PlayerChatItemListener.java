/*
 * Callback that receives a PlayerChatViewItem through its single method.
 */
package unnamed;

import noice.app.modules.live.stream.player.components.sub.PlayerChatViewItem;

public interface PlayerChatItemListener {
    void onPlayerChatItem(PlayerChatViewItem playerChatViewItem);
}
