/*
 * Callback with one method that receives a LiveRoomSummaryActivity.
 */
package unnamed;

import noice.app.modules.live.activity.LiveRoomSummaryActivity;

public interface LiveRoomSummaryListener {
    void onSummaryReady(LiveRoomSummaryActivity fragment);
}
