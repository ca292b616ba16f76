/*
 * Carries one picked media item's metadata between components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the fields in one fixed order, and CropMediaData calls both first
 * before appending its own fields, so the two lists must change together. Kotlin code assigns the
 * properties, while Java code can chain the setX methods, each of which returns the same object.
 */
package com.veltatix.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A picture or video picked from the device. The setters named setX return the item, for
 * chains; the properties can be assigned too.
 */
open class MediaData() : Parcelable {
    /**
     * The setter is renamed to id(...) on the JVM because its default name, setId(int), would
     * clash with the chaining setId below. The other renamed setters follow the same rule.
     */
    @set:JvmName("id") var id: Int = 0
    @set:JvmName("path") var path: String? = null
    @set:JvmName("date") var date: Long = 0
    @set:JvmName("displayName") var displayName: String? = null
    /** 1 image saved by the app, 2 picked/captured image. */
    @set:JvmName("type") var type: Int = 0
    @set:JvmName("thumbPath") var thumbPath: String? = null
    @set:JvmName("ratio") var ratio: String? = null
    @set:JvmName("ratioType") var ratioType: String? = null
    /**
     * These four have no chaining setter, so their setters keep the default JVM names.
     */
    var width: Int = 0
    var height: Int = 0
    var duration: Long = 0
    var isSelected: Boolean = false

    fun setId(id: Int): MediaData = apply { this.id = id }
    fun setPath(path: String?): MediaData = apply { this.path = path }
    fun setDate(date: Long): MediaData = apply { this.date = date }
    fun setDisplayName(displayName: String?): MediaData = apply { this.displayName = displayName }
    fun setType(type: Int): MediaData = apply { this.type = type }
    fun setThumbPath(thumbPath: String?): MediaData = apply { this.thumbPath = thumbPath }
    fun setRatio(ratio: String?): MediaData = apply { this.ratio = ratio }
    fun setRatioType(ratioType: String?): MediaData = apply { this.ratioType = ratioType }

    /**
     * Reads must match writeToParcel in order and type; one mismatch shifts every later field.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        path = parcel.readString()
        date = parcel.readLong()
        displayName = parcel.readString()
        type = parcel.readInt()
        thumbPath = parcel.readString()
        ratio = parcel.readString()
        ratioType = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        duration = parcel.readLong()
        // The flag travels as 1 or 0, and any other int reads as false.
        isSelected = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(path)
        parcel.writeLong(date)
        parcel.writeString(displayName)
        parcel.writeInt(type)
        parcel.writeString(thumbPath)
        parcel.writeString(ratio)
        parcel.writeString(ratioType)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(duration)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaData> {
        /**
         * Always builds a plain MediaData, so a subclass needs its own creator.
         */
        override fun createFromParcel(parcel: Parcel): MediaData = MediaData(parcel)
        override fun newArray(size: Int): Array<MediaData?> = arrayOfNulls(size)
    }
}
