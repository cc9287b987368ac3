/*
 * Gson type token for an ApiResponse holding an ArrayList of RoomParticipant.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import noice.app.modules.live.model.RoomParticipant

class RoomParticipantListToken : TypeToken<ApiResponse<ArrayList<RoomParticipant>>?>()
