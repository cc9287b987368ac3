/*
 * Turns a successful VIP settings response into price options and a configuration on the
 * create-room state. The untyped payload is serialized back to JSON and parsed as VipData. Any
 * failure along the way yields null, which leaves state untouched, and statuses other than success
 * are ignored.
 */
package noice.app.modules.live.feature.createroom

import androidx.compose.runtime.mutableStateListOf
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.createroom.configs.VipData
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.ResourceStatus

class VipSettingsCollector(private val model: CreateRoomPlusViewModel) :
    FlowCollector<Resource<ApiPayload<Any?>>?> {
    override suspend fun emit(value: Resource<ApiPayload<Any?>>?) {
        if (value?.status == ResourceStatus.SUCCESS) {
            val vipDataObject = value?.data?.data
            // Round-trip the raw payload through JSON to get a VipData object
            val vipData: VipData? = if (vipDataObject != null) {
                // The outer catch covers serialization; the inner one covers parsing and also
                // prints the stack trace.
                try {
                    val jsonString: String? = Gson().toJson(vipDataObject)
                    if (!jsonString.isNullOrEmpty()) {
                        try {
                            Gson().fromJson<VipData>(jsonString, VipDataTypeToken().type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                } catch (e: Exception) {
                    null
                }
            } else null
            if (vipData != null) {
                val rateItems = mutableStateListOf<Int>()
                // Server price options replace the list; if vipSettings has none, the current
                // items are kept. Either way, -1 is appended at the end, so options [a, b] give
                // items [a, b, -1].
                rateItems.addAll(vipData.vipSettings?.priceOptions ?: model.state.value.roomType.rates.items)
                rateItems.add(-1)
                model.updateState(
                    state = model.state.value.copy(
                        roomType = model.state.value.roomType.copy(
                            rates = model.state.value.roomType.rates.copy(
                                items = rateItems
                            )
                        ),
                        configuration = vipData
                    )
                )
            }
        }
    }
}
