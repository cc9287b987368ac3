/*
 * Carries display settings for a message as a Parcelable value, with setters that return the same
 * instance so calls can be chained. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order with the same encodings, because a Parcel stores no field names.
 * visible and listener are never written, so an unparcelled copy holds their defaults: true and
 * null. toModel passes the whole object to Status2.from.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import noice.app.R

class MessageConfig() : Parcelable {
    private var deviceId: String? = ""
    private var title: String? = ""
    private var description: String? = ""
    private var message: String? = ""
    private var label: String? = ""
    /**
     * This field is not parcelled, so a restored copy always has null here and the listener must
     * be set again.
     */
    private var listener: BooleanCallback<Boolean>? = null
    private var flag: Boolean? = false
    private var colorRes = R.color.black50
    /**
     * It has no setter and is not parcelled, so it stays true for every instance.
     */
    private var visible: Boolean = true
    private var enabled: Boolean? = false
    private var expanded: Boolean = true
    /**
     * -1 remains until setPriority is called or a value is read from a Parcel.
     */
    private var priority = -1
    private var width: Int = 0
    private var height: Int = 0
    private var margin: Int = 0
    private var padding: Int = 0
    private var checked: Boolean = false
    private var offset: Int = 0
    private var count: Int = 0
    private var duration: Int = 0
    private var selected: Boolean = false

    /**
     * Reads fields in exactly the order writeToParcel writes them. flag and enabled use readValue,
     * so a written null comes back as null rather than false. checked, expanded and selected each
     * come from a single byte, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this() {
        deviceId = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        message = parcel.readString()
        label = parcel.readString()
        // as? yields null if the stored value is not a Boolean, instead of throwing.
        flag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        colorRes = parcel.readInt()
        enabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        width = parcel.readInt()
        height = parcel.readInt()
        margin = parcel.readInt()
        padding = parcel.readInt()
        checked = parcel.readByte() != 0.toByte()
        expanded = parcel.readByte() != 0.toByte()
        offset = parcel.readInt()
        count = parcel.readInt()
        duration = parcel.readInt()
        selected = parcel.readByte() != 0.toByte()
        priority = parcel.readInt()
    }

    /**
     * getDelay and setDelay share the duration field with getDuration and setDuration, so
     * setDelay(300) makes getDuration return 300.
     */
    fun getDelay(): Int = duration

    fun getWidth(): Int = width

    fun getPadding(): Int = padding

    fun toModel(): Status2 = Status2.from(this)

    fun getCount(): Int = count

    /**
     * Each setter assigns its field and returns this, as in
     * MessageConfig().setChecked(true).setPriority(2).
     */
    fun setEnabled(value: Boolean): MessageConfig {
        enabled = value
        return this
    }

    fun setChecked(value: Boolean): MessageConfig {
        checked = value
        return this
    }

    fun setColorRes(value: Int): MessageConfig {
        colorRes = value
        return this
    }

    fun isChecked(): Boolean = checked

    fun setSelected(value: Boolean): MessageConfig {
        selected = value
        return this
    }

    fun getOffset(): Int = offset

    fun getFlag(): Boolean? = flag

    fun setPriority(value: Int): MessageConfig {
        priority = value
        return this
    }

    fun getPriority(): Int = priority

    fun getDeviceId(): String? = deviceId

    fun setDeviceId(value: String): MessageConfig {
        deviceId = value
        return this
    }

    fun setListener(value: BooleanCallback<Boolean>): MessageConfig {
        listener = value
        return this
    }

    fun setLabel(value: String): MessageConfig {
        label = value
        return this
    }

    fun setDuration(value: Int): MessageConfig {
        duration = value
        return this
    }

    fun setMessage(value: String): MessageConfig {
        message = value
        return this
    }

    fun setDelay(value: Int): MessageConfig {
        duration = value
        return this
    }

    fun setWidth(value: Int): MessageConfig {
        width = value
        return this
    }

    fun getColorRes(): Int = colorRes

    fun isVisible(): Boolean = visible

    fun getEnabled(): Boolean? = enabled

    fun getListener(): BooleanCallback<Boolean>? = listener

    fun getTitle(): String? = title

    fun getLabel(): String? = label

    fun getDuration(): Int = duration

    fun getMessage(): String? = message

    fun isExpanded(): Boolean = expanded

    /**
     * The order here defines the Parcel layout. Adding or moving a field needs the same change in
     * the Parcel constructor, or every later field is read shifted. Nullable Booleans go through
     * writeValue so that null survives, and plain Booleans are stored as byte 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(message)
        parcel.writeString(label)
        parcel.writeValue(flag)
        parcel.writeInt(colorRes)
        parcel.writeValue(enabled)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(margin)
        parcel.writeInt(padding)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeByte(if (expanded) 1 else 0)
        parcel.writeInt(offset)
        parcel.writeInt(count)
        parcel.writeInt(duration)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeInt(priority)
    }

    fun getMargin(): Int = margin

    fun getHeight(): Int = height

    /**
     * 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageConfig> = object : Parcelable.Creator<MessageConfig> {
            override fun createFromParcel(parcel: Parcel): MessageConfig = MessageConfig(parcel)

            override fun newArray(size: Int): kotlin.Array<MessageConfig?> = arrayOfNulls(size)
        }
    }
}
