package noice.app.modules.dashboard.activity

import org.json.JSONObject
import com.google.gson.reflect.TypeToken

/**
 * Type token for JSONObject deserialization in HomeActivity
 */
class JsonObjectTypeToken : TypeToken<JSONObject>()
