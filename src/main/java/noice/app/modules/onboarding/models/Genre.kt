/*
 * Genre model with hand-written Parcelable support. writeToParcel emits the fields in declaration
 * order, the Parcel constructor reads them back in that same order, and CREATOR joins the two.
 * Equality and hashing use only id. The derived image properties pass image or icon to ImageUtils
 * with a size or compression token.
 */
package noice.app.modules.onboarding.models

import android.os.Parcel
import android.os.Parcelable
import unnamed.ImageUtils

data class Genre(
    private val description: String?,
    val id: String?,
     var image: String?,
    val icon: String?,
    private val isActive: Boolean?,
    var name: String?,
    var color: String?,
    val tritonGenreId: String?,
    var isSelected: Boolean
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly. isActive comes back through readValue, so a written
     * null stays null, and isSelected is a byte where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Builds a genre with only the id set, text fields empty and both flags false. This is enough
     * for equals and hashCode, which read only id.
     */
    constructor(s: String) : this(
        description = "", id = s,
        image = "",
        icon = "",
        isActive = false,
        name = "",
        color = "",
        tritonGenreId = "",
        isSelected = false
    )

    /**
     * A null image becomes an empty string before resizing, and a null result becomes an empty
     * string, so this property never returns null.
     */
    val image300: String
        get() = ImageUtils.getResizedImageUrl(image ?: "", "300x300").orEmpty()

    val compressedImage: String
        get() = ImageUtils.getResizedImageUrl(image ?: "", "compressed").orEmpty()

    val icon300: String
        get() = ImageUtils.getResizedImageUrl(icon ?: "", "300x300").orEmpty()

    /**
     * Genres with matching ids are equal even if name, image or isSelected differ, and two null
     * ids also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Genre) {
            other.id == this.id
        } else {
            false
        }
    }

    /**
     * A null id hashes to 0, consistent with equals treating null ids as equal.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Genre(description=$description, id=$id, image=$image, icon=$icon, isActive=$isActive, name=$name, color=$color, tritonGenreId=$tritonGenreId, isSelected=$isSelected)"
    }

    /**
     * This write order is the parcel format, so adding or reordering a field needs the same change
     * in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(icon)
        parcel.writeValue(isActive)
        parcel.writeString(name)
        parcel.writeString(color)
        parcel.writeString(tritonGenreId)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Genre> {
        override fun createFromParcel(parcel: Parcel): Genre {
            return Genre(parcel)
        }

        override fun newArray(size: Int): Array<Genre?> {
            return arrayOfNulls(size)
        }
    }

}
