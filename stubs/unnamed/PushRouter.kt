// Stand-in for the engagement SDK's push router (not served here): tells its own pushes apart from
// the app's. Such pushes carry "push_from": "moengage".
package unnamed

class PushRouter private constructor() {
    fun isInternalMessage(data: Map<String, String>): Boolean = data["push_from"] == "moengage"

    companion object {
        private val instance = PushRouter()

        @JvmStatic
        fun getInstance(): PushRouter = instance
    }
}
