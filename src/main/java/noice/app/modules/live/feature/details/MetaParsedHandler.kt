/*
 * Takes a parsed meta JSON object and forwards it to the meta repository's handleRoomJson. The
 * current room and the callbacks that write each result back into state go with it.
 */
package noice.app.modules.live.feature.details

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class MetaParsedHandler(
    private val model: RoomDetailsViewModel,
) : Lambda<Unit>(2), Function2<JSONObject, Boolean, Unit> {
    override fun invoke(metaJSON: JSONObject, flag: Boolean) {
        // The incoming flag is not used here; a literal false is passed in its place.
        model.metaRepository.handleRoomJson(
            model.state.value.room,
            metaJSON,
            false,
            MetaFirstIntSetter(model),
            MetaSecondIntSetter(model),
            ConfigSaver,
            RoomDataSink,
            LongSink,
            RoomLoadedHandler(model),
            TitleChangedHandler(model),
            EmptyAction,
            EmptyAction2,
            StringSink
        )
    }
}
