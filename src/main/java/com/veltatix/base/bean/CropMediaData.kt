package com.veltatix.base.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * A picked picture with its crop: the original (path and id) and, once cropped, the cropped
 * bitmap with its own id. Uploads take the crop when [isCrop], else the original.
 */
class CropMediaData : MediaData {
    @get:JvmName("originPathValue") @set:JvmName("originPath") var originPath: String? = null
    var originId: String? = null
    /** The original picture's pixels, read from [originPath] unless set. */
    private var originBitmapValue: Bitmap? = null
    var originBitmap: Bitmap?
        get() = originBitmapValue ?: originPath?.let { BitmapFactory.decodeFile(it) }
        set(value) { originBitmapValue = value }
    @set:JvmName("cropId") var cropId: String? = null
    @set:JvmName("cropBitmap") var cropBitmap: Bitmap? = null
    var isCrop: Boolean = false

    fun getOriginPath(): String? = originPath

    /** The original picture and the id it is uploaded under. */
    fun setOriginPath(path: String?, key: String?): CropMediaData = apply {
        originPath = path
        originId = key
    }

    /** The cropped picture; it gets an id of its own. */
    fun setOriginPath(cropped: Bitmap): CropMediaData = apply {
        cropBitmap = cropped
        cropId = UUID.randomUUID().toString()
        isCrop = true
    }

    fun setCropBitmap(bitmap: Bitmap?): CropMediaData = apply { cropBitmap = bitmap }
    fun setCropId(id: String?): CropMediaData = apply { cropId = id }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel) {
        originPath = parcel.readString()
        originId = parcel.readString()
        cropId = parcel.readString()
        isCrop = parcel.readInt() == 1
        cropBitmap = parcel.readParcelable(Bitmap::class.java.classLoader, Bitmap::class.java)
        originBitmap = parcel.readParcelable(Bitmap::class.java.classLoader, Bitmap::class.java)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(originPath)
        parcel.writeString(originId)
        parcel.writeString(cropId)
        parcel.writeInt(if (isCrop) 1 else 0)
        parcel.writeParcelable(cropBitmap, flags)
        parcel.writeParcelable(originBitmapValue, flags)
    }

    companion object CREATOR : Parcelable.Creator<CropMediaData> {
        override fun createFromParcel(parcel: Parcel): CropMediaData = CropMediaData(parcel)
        override fun newArray(size: Int): Array<CropMediaData?> = arrayOfNulls(size)
    }
}
