/*
 * Callback that receives an EditPlaylistActivity through its single method.
 */
package unnamed;

import noice.app.modules.dashboard.home.activity.EditPlaylistActivity;

public interface EditPlaylistListener {
    void onEditPlaylist(EditPlaylistActivity playlistActivity);
}
