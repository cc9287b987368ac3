/*
 * Wraps one profile feed entry: a type string and an untyped item that typedItem converts to
 * UserPostModel for "post" or UserActionModel for "action", storing the converted value back into
 * item. A secondary constructor builds placeholder loader rows. equals matches action entries by
 * id, so one action stays equal while its loading flag changes; other entries compare all four
 * fields. Parcelable support writes and reads the four fields in one fixed order.
 */
package noice.app.modules.profile.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.AppUtils

data class UserActivity(
    val type: String?,
    var item: Any?,
    val isLoader: Boolean = false,
    var loading: Boolean = false
) : Parcelable {

    /**
     * Type stays null, so typedItem returns null for a loader; equality then falls to the raw-item
     * branch, where any two loaders compare equal through the shared "loader" id.
     */
    constructor(isLoader: Boolean) : this(null, null, isLoader, false) {
        this.item = UserActionModel("loader", null,null)

    }

    // Converts the raw item into the model matching its type and caches the result
    val typedItem: Any? get() {
        return when {
            item == null -> {
                null
            }
            type == "post" -> {
                if (item is UserPostModel) item
                else {
                    // Writing the converted model back means later reads take the cheap is-check
                    // branch instead of converting again.
                    AppUtils.instance.convertTo(item, UserPostModel::class.java)?.let { item = it }
                    item as UserPostModel
                }
            }
            type == "action" -> {
                if (item is UserActionModel) item
                else {
                    AppUtils.instance.convertTo(item, UserActionModel::class.java)?.let { item = it }
                    item as UserActionModel
                }
            }
            else -> {
                null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Reading typedItem here can convert and replace item on either object, so equals is not
        // free of side effects.
        return if (other is UserActivity) {
            if (other.typedItem is UserActionModel && this.typedItem is UserActionModel)
                (other.typedItem as UserActionModel).id ==
                        (this.typedItem as UserActionModel).id
            else if (other.item is UserActionModel && this.item is UserActionModel)
                (other.item as UserActionModel).id ==
                        (this.item as UserActionModel).id
            else
                type == other.type && item == other.item &&
                        isLoader == other.isLoader && loading == other.loading
        } else super.equals(other)
    }


    /**
     * loading is left out, so toggling the loading flag never changes the hash.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (item?.hashCode() ?: 0)
        result = 31 * result + isLoader.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserActivity(type=$type, item=$item, isLoader=$isLoader, loading=$loading)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel: type, item, isLoader, loading, with each boolean
     * stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeValue(item)
        parcel.writeInt(if (isLoader) 1 else 0)
        parcel.writeInt(if (loading) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserActivity> {
        /**
         * Reads back in write order, using this class's class loader to rebuild item; any nonzero
         * int counts as true.
         */
        override fun createFromParcel(parcel: Parcel): UserActivity {
            return UserActivity(
                parcel.readString(),
                parcel.readValue(UserActivity::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserActivity?> {
            return arrayOfNulls(size)
        }
    }
}
