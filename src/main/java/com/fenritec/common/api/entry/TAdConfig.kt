/*
 * Holds one ad configuration (an int id plus fifteen strings) and makes it Parcelable so it can be
 * written into and restored from an Android Parcel. writeToParcel flattens the fields in a fixed
 * order. CREATOR rebuilds an instance through the secondary constructor, which reads them back in
 * that same order. The explicit getter methods return the same values as the properties.
 */
package com.fenritec.common.api.entry

import android.os.Parcel
import android.os.Parcelable

data class TAdConfig(
    var id: Int,
    var appid: String,
    var platform: String,
    var gdtKaiping: String,
    var gdtNative: String,
    var gdtNativeforex: String,

    var toutiaoKaiping: String,
    var toutiaoNative: String,
    var toutiaoNativeex: String,

    //阿里巴巴
    var aliKaiping: String,
    var aliKaipingnative: String,
    var aliKaipingnativeex: String,

    //百度 开屏 和 信息流
    var baiduKaiping: String,
    var baiduKaipingnative: String,
    var baiduKaipingnativeex: String,
    var otherEx: String
) : Parcelable {
    /**
     * Reads positionally: the int first, then the fifteen strings in declaration order. Any change
     * to the field list must be mirrored here and in writeToParcel, or values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * This write order defines the layout the parcel constructor consumes; flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(appid)
        parcel.writeString(platform)
        parcel.writeString(gdtKaiping)
        parcel.writeString(gdtNative)
        parcel.writeString(gdtNativeforex)
        parcel.writeString(toutiaoKaiping)
        parcel.writeString(toutiaoNative)
        parcel.writeString(toutiaoNativeex)
        parcel.writeString(aliKaiping)
        parcel.writeString(aliKaipingnative)
        parcel.writeString(aliKaipingnativeex)
        parcel.writeString(baiduKaiping)
        parcel.writeString(baiduKaipingnative)
        parcel.writeString(baiduKaipingnativeex)
        parcel.writeString(otherEx)
    }

    /**
     * Kotlin callers can use either the property or this function; from Java it sits alongside the
     * generated getGdtKaiping().
     */
    fun gdtKaiping(): String {
        return gdtKaiping
    }

    fun gdtNative(): String {
        return gdtNative
    }

    fun gdtNativeforex(): String {
        return gdtNativeforex
    }

    fun toutiaoNative(): String {
        return toutiaoNative
    }

    fun toutiaoKaiping(): String {
        return toutiaoKaiping
    }

    fun toutiaoNativeex(): String {
        return toutiaoNativeex
    }

    fun aliKaiping(): String {
        return aliKaiping
    }

    fun aliKaipingnative(): String {
        return aliKaipingnative
    }

    fun aliKaipingnativeex(): String {
        return aliKaipingnativeex
    }

    fun baiduKaiping(): String {
        return baiduKaiping
    }

    fun baiduKaipingnative(): String {
        return baiduKaipingnative
    }

    fun baiduKaipingnativeex(): String {
        return baiduKaipingnativeex
    }

    fun otherEx(): String {
        return otherEx
    }

    /**
     * Returns 0 because no file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Parcelable requires a static field of that name; createFromParcel
     * delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TAdConfig> {
        override fun createFromParcel(parcel: Parcel): TAdConfig {
            return TAdConfig(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<TAdConfig?> {
            return arrayOfNulls(size)
        }
    }

}
