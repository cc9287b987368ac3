/*
 * Holds tooltip display settings that callers fill through chained setters, and that can be
 * written to and read from a Parcel. Properties have private setters, so outside code changes them
 * only through the set methods. Fields without a setter, such as title and padding, change only
 * when read from a parcel. writeToParcel and the parcel constructor must keep the same field order
 * and types.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import noice.app.R

class TooltipBuilder() : Parcelable {

    var title: String? = ""
        private set
    var subtitle: String? = ""
        private set
    var message: String? = ""
        private set
    var showIcon: Boolean = true
        private set
    var color: Int = R.color.black50
        private set
    var showBorder: Boolean = true
        private set
    var showShadow: Boolean = true
        private set
    var timeoutMs: Int = -1
        private set
    var outsideDismiss: Boolean = false
        private set
    var gravity = 0
        private set
    var marginStart = 0
        private set
    var marginEnd = 0
        private set
    var height = 0
        private set
    var loading: Boolean = false
        private set
    var padding: Int = 0
        private set
    var radius: Int = 0
        private set
    var cornerRadius: Int = 0
        private set
    var iconRes: Int = 0
        private set
    private var flagOnce = false
    var listener: BooleanCallback<Boolean>? = null
        private set

    /**
     * Reads fields in exactly the order writeToParcel writes them. listener and showBorder are not
     * in the parcel, so a restored builder has a null listener and showBorder true.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        subtitle = parcel.readString()
        message = parcel.readString()
        showIcon = parcel.readBoolean()
        color = parcel.readInt()
        outsideDismiss = parcel.readBoolean()
        gravity = parcel.readInt()
        marginStart = parcel.readInt()
        marginEnd = parcel.readInt()
        height = parcel.readInt()
        // Written as a byte, 1 or 0, so any non-zero byte reads back as true.
        loading = parcel.readByte().toInt() != 0
        showShadow = parcel.readByte().toInt() != 0
        padding = parcel.readInt()
        radius = parcel.readInt()
        cornerRadius = parcel.readInt()
        iconRes = parcel.readInt()
        flagOnce = parcel.readByte().toInt() != 0
        timeoutMs = parcel.readInt()
    }

    fun toState(): ViewState = ViewState.valueOf(this)

    /** The callback told when the tutorial is dismissed with back. */
    fun dismissState(): BooleanCallback<Boolean>? = listener

    /**
     * isCancelable and isDismissOnBack both return outsideDismiss, so setOutsideDismiss controls
     * both at once.
     */
    fun isCancelable(): Boolean = outsideDismiss

    fun isDismissOnBack(): Boolean = outsideDismiss

    /** The dialog window's backdrop. */
    fun backgroundRes(): Int = color

    /**
     * Each setter stores its value and returns this, so calls chain, for example
     * TooltipBuilder().setMessage(text).setTimeoutMs(3000).
     */
    fun setOutsideDismiss(outsideDismiss: Boolean): TooltipBuilder {
        this.outsideDismiss = outsideDismiss
        return this
    }

    fun setLoading(loading: Boolean): TooltipBuilder {
        this.loading = loading
        return this
    }

    fun setColor(color: Int): TooltipBuilder {
        this.color = color
        return this
    }

    fun setTimeoutMs(timeoutMs: Int): TooltipBuilder {
        this.timeoutMs = timeoutMs
        return this
    }

    fun setListener(listener: BooleanCallback<Boolean>): TooltipBuilder {
        this.listener = listener
        return this
    }

    fun setMessage(text: String): TooltipBuilder {
        message = text
        return this
    }

    fun setCornerRadius(cornerRadius: Int): TooltipBuilder {
        this.cornerRadius = cornerRadius
        return this
    }

    fun setSubtitle(text: String): TooltipBuilder {
        subtitle = text
        return this
    }

    fun setIconRes(iconRes: Int): TooltipBuilder {
        this.iconRes = iconRes
        return this
    }

    fun setMarginStart(marginStart: Int): TooltipBuilder {
        this.marginStart = marginStart
        return this
    }

    fun setGravity(gravity: Int): TooltipBuilder {
        this.gravity = gravity
        return this
    }

    fun setHeight(height: Int): TooltipBuilder {
        this.height = height
        return this
    }

    /**
     * Any change to the order or type of a write here needs the same change in the parcel
     * constructor, or every later field reads shifted values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(message)
        parcel.writeBoolean(showIcon)
        parcel.writeInt(color)
        parcel.writeBoolean(outsideDismiss)
        parcel.writeInt(gravity)
        parcel.writeInt(marginStart)
        parcel.writeInt(marginEnd)
        parcel.writeInt(height)
        parcel.writeByte(if (loading) 1 else 0)
        parcel.writeByte(if (showShadow) 1 else 0)
        parcel.writeInt(padding)
        parcel.writeInt(radius)
        parcel.writeInt(cornerRadius)
        parcel.writeInt(iconRes)
        parcel.writeByte(if (flagOnce) 1 else 0)
        parcel.writeInt(timeoutMs)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<TooltipBuilder> {
        override fun createFromParcel(parcel: Parcel): TooltipBuilder {
            return TooltipBuilder(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TooltipBuilder?> {
            return arrayOfNulls(size)
        }
    }
}
