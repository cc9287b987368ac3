/*
 * Models a user profile that Android can pass between components as a Parcel, with the nested
 * ImageMeta and CreatorProfile and the separate UserLocation each parcelling themselves. The
 * Parcel constructor rebuilds a User by reading fields in exactly the order writeToParcel writes
 * them, so the two must always change together. Equality and hashing depend only on id, and the
 * image accessors fall back from imageMeta fields to photo.
 */
package noice.app.model.user

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import noice.app.modules.media.model.Community
import com.google.gson.annotations.SerializedName
import unnamed.LocalOnly

@Keep
data class User(
    var displayName: String?,
    var dob: String?,
    var gender: String?,
    var bio: String?,
    var id: String?,
    val isOnboardingComplete: Boolean?,
    var photo: String?,
    var userName: String?,
    val location: UserLocation?,
    var meta: Community?,
    var isVerified: Boolean?,
    @get:LocalOnly
    var localPhotoUri: Uri? = null,
    var createdAt: String? = "",
    var userType: String? = "",
    var role: String? = "",
    var isSubscribed: Boolean?,
    var creatorProfile: CreatorProfile?,
    var imageMeta: ImageMeta? = null
) : Parcelable {

    /**
     * Empty user: every field is null except isVerified and isSubscribed, which are false, and
     * role, which is empty; createdAt and userType are passed null explicitly, so their ""
     * defaults do not apply here.
     */
    constructor() : this(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        "",
        false,
        null,
        null
    )

    /**
     * Two users are equal when their runtime classes match and their ids match, whatever the other
     * fields hold; two users with null ids are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as User
        if (id != other.id) return false
        return true
    }

    /**
     * Prefers the original size from imageMeta and falls back to photo; returns null only when
     * both are null.
     */
    fun getOriginalImage() = imageMeta?.original ?: photo

    // Property forms of the two image getters, the way most callers read them.
    @get:JvmName("originalImageValue")
    val originalImage: String? get() = getOriginalImage()

    @get:JvmName("smallImageValue")
    val smallImage: String? get() = getSmallImage()
    /**
     * Tries the 100 size first, then the original, then photo; for example, imageMeta(size100 =
     * null, original = "a") with photo "b" yields "a".
     */
    fun getSmallImage() = imageMeta?.size100 ?: imageMeta?.original ?: photo

    /**
     * Matches equals by hashing only id, so users that compare equal share a hash; a null id
     * hashes to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * Gson fills size100 from the JSON key "100", which is not a legal Kotlin property name.
     */
    data class ImageMeta(
        @field:SerializedName("100")
        val size100: String?,
        val original: String?
    ) : Parcelable {
        constructor() : this(null, null)

        /**
         * Reads size100 then original, the same order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            size100 = parcel.readString(),
            original = parcel.readString(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(size100)
            parcel.writeString(original)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ImageMeta> {
            override fun createFromParcel(parcel: Parcel): ImageMeta {
                return ImageMeta(parcel)
            }

            override fun newArray(size: Int): Array<ImageMeta?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class CreatorProfile(
        val nPlusBadge: Boolean? = false,
        var isActive: Boolean? = false
    ) : Parcelable {
        /**
         * Both flags start false rather than null, unlike the Parcel constructor, which can yield
         * null.
         */
        constructor() : this(
            false,
            false
        )

        // Each value is preceded by a flag; 0 marks a null value.
        constructor(parcel: Parcel) : this(
            nPlusBadge = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            isActive = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        ) {

        }

        /**
         * Writes a presence flag before each value: null writes only 0, true writes 1 then 1,
         * false writes 1 then 0, which the Parcel constructor reads back in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (nPlusBadge == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (nPlusBadge) 1 else 0)
            }

            // isActive is a var, so Kotlin cannot smart-cast the property; copying it into a local
            // val lets the null check narrow it to Boolean.
            val isActive = this.isActive
            if (isActive == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (isActive) 1 else 0)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<CreatorProfile> {
            override fun createFromParcel(source: Parcel) = CreatorProfile(source)

            override fun newArray(size: Int) = arrayOfNulls<CreatorProfile>(size)
        }
    }

    /**
     * Each read must mirror the matching write in writeToParcel; Booleans come back through
     * readValue and as?, so a missing or non-Boolean value becomes null, and API 33 and above use
     * the typed readParcelable overload while older versions use the deprecated one.
     */
    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : this(
        displayName = parcel.readString(),
        dob = parcel.readString(),
        gender = parcel.readString(),
        bio = parcel.readString(),
        id = parcel.readString(),
        isOnboardingComplete = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        photo = parcel.readString(),
        userName = parcel.readString(),
        location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(UserLocation::class.java.classLoader, UserLocation::class.java)
        } else {
            parcel.readParcelable(UserLocation::class.java.classLoader)
        },
        meta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(Community::class.java.classLoader, Community::class.java)
        } else {
            parcel.readParcelable(Community::class.java.classLoader)
        },
        isVerified = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        localPhotoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(Uri::class.java.classLoader, Uri::class.java)
        } else {
            parcel.readParcelable(Uri::class.java.classLoader)
        },
        createdAt = parcel.readString(),
        userType = parcel.readString(),
        role = parcel.readString(),
        isSubscribed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        creatorProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(CreatorProfile::class.java.classLoader, CreatorProfile::class.java)
        } else {
            parcel.readParcelable(CreatorProfile::class.java.classLoader)
        },
        imageMeta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(ImageMeta::class.java.classLoader, ImageMeta::class.java)
        } else {
            parcel.readParcelable(ImageMeta::class.java.classLoader)
        }
    )

    /**
     * Nullable Booleans go through writeValue so that null survives the round trip instead of
     * being forced to false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(dob)
        parcel.writeString(gender)
        parcel.writeString(bio)
        parcel.writeString(id)
        parcel.writeValue(isOnboardingComplete)
        parcel.writeString(photo)
        parcel.writeString(userName)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(meta, flags)
        parcel.writeValue(isVerified)
        parcel.writeParcelable(localPhotoUri, flags)
        parcel.writeString(createdAt)
        parcel.writeString(userType)
        parcel.writeString(role)
        parcel.writeValue(isSubscribed)
        parcel.writeParcelable(creatorProfile, flags)
        parcel.writeParcelable(imageMeta, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds users from a Parcel via the Parcel constructor; the companion object delegates to an
     * instance of this class.
     */
    class UserCreator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Same defaults as the empty constructor but with id set; since equality uses only id, such a
     * User equals any fuller User with that id.
     */
    constructor(id: String?) : this(
        null,
        null,
        null,
        null,
        id,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        "",
        false,
        null,
        null
    )

    // The companion is the creator itself, so callers can pass User where a Creator is expected.
    companion object CREATOR : Parcelable.Creator<User> by UserCreator()
}
