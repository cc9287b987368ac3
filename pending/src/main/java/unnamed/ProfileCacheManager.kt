/*
 * Keeps one Profile in private SharedPreferences as a JSON string under a single key.
 * saveCachedProfile serialises the profile into that key, cachedProfile parses it back on every
 * read, and clearCache removes the entry.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.facebook.FacebookSdk
import com.facebook.Profile
import org.json.JSONException
import org.json.JSONObject

    class ProfileCacheManager() {
        private val profilePrefs: SharedPreferences = FacebookSdk.getApplicationContext()
            .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        /**
         * The stored text is parsed anew on each access. The result is null when nothing is stored
         * or the stored text is not valid JSON.
         */
        val cachedProfile: Profile? get(){
            val jsonString = profilePrefs.getString(CACHED_PROFILE_KEY, null)
            if (jsonString != null) {
                return try {
                    val jsonObject = JSONObject(jsonString)
                    Profile(jsonObject)
                } catch (e: JSONException) {
                    return null;
                }
            }
            return null
        }

        fun saveCachedProfile(profile: Profile) {
            val jsonObject = profile.toJSONObject()
            // When the profile has no JSON form, nothing is written, so any earlier cached profile
            // stays in place.
            if (jsonObject != null) {
                profilePrefs.edit().putString(CACHED_PROFILE_KEY, jsonObject.toString()).apply()
            }
        }

        fun clearCache(){
            profilePrefs.edit().remove(CACHED_PROFILE_KEY).apply()
        }

        companion object {
            private const val SHARED_PREFERENCES_NAME =
                "com.facebook.AccessTokenManager.SharedPreferences"
            private const val CACHED_PROFILE_KEY = "com.facebook.ProfileManager.CachedProfile"
        }
    }
