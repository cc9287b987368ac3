package noice.app.modules.dashboard.activity

import org.json.JSONObject
import unnamed.TypeHolder

/**
 * Type token for JSONObject deserialization in HomeActivity
 */
class JsonObjectTypeToken : TypeHolder<JSONObject>()
