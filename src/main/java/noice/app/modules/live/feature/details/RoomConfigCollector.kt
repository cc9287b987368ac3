/*
 * Parses an untyped room-config response into RoomConfigConstants with Gson and stores the result
 * in the view model's state.
 */
package noice.app.modules.live.feature.details

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RoomConfigConstants
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.AppUtils

class RoomConfigCollector(
	private val viewModel: RoomDetailsViewModel,
) : FlowCollector<Resource<ApiResponse<Any>>?> {
	override suspend fun emit(resource: Resource<ApiResponse<Any>>?) {
		val getData = resource?.data?.data
		// Converts the untyped response data into RoomConfigConstants via a JSON round trip
		val config =
			if (getData == null) {
				null
			} else {
				try {
					val data = Gson().toJson(getData)
					AppUtils.let {
						if (!data.isNullOrEmpty()) {
							try {
								// The TypeToken subclass gives Gson the parameterized target type
								// at runtime.
								Gson().fromJson<RoomConfigConstants>(data, RoomConfigConstantsTypeToken().type)
							} catch (e: Exception) {
								e.printStackTrace()
								null
							}
						} else {
							null
						}
					}
				} catch (_: Exception) {
					null
				}
			}
		// Null data, empty JSON and any serialization or parse exception all produce null, so
		// state keeps its previous config.
		config?.let { viewModel.updateState(viewModel.state.value.copy(configConstants = config)) }
	}
}
