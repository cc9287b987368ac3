/*
 * Holds the optional image URLs and optional animation that configure a gift, and flattens both
 * into an Android Parcel. writeToParcel puts an Int presence flag before each nested object, and
 * CREATOR reads the flags and fields back in that same order. Reading the nested objects is handed
 * to Image.CREATOR and Animation.CREATOR.
 */
package noice.app.modules.live.model.gift

import android.os.Parcel
import android.os.Parcelable
import noice.app.modules.live.model.gift.pubnub.Animation

data class Config(
    val image: Image?,
    val animation: Animation?
) : Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 marks a null value, 1 a present one
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Image writes its four strings straight after the flag, so createFromParcel must read
            // them at exactly this position.
            image.writeToParcel(dest, flags)
        }
        if (animation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            animation.writeToParcel(dest, flags)
        }
    }

    data class Image(
        val chatUrl: String?,
        val chatUrlPng: String?,
        val listUrl: String?,
        val listUrlPng: String?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * writeString takes null itself, so these need no flags. The order chatUrl, chatUrlPng,
         * listUrl, listUrlPng must match the argument order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(chatUrl)
            dest.writeString(chatUrlPng)
            dest.writeString(listUrl)
            dest.writeString(listUrlPng)
        }

        companion object CREATOR : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        /**
         * Kotlin evaluates arguments left to right, so the image flag and image are read before
         * the animation flag, as they were written.
         */
        override fun createFromParcel(parcel: Parcel): Config = Config(
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Animation.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
    }
}
