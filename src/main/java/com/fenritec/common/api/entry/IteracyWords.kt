/*
 * Holds one word entry with its id, order and URL, and lets it pass between Android components as
 * a Parcelable.
 */
package com.fenritec.common.api.entry

import android.os.Parcel
import android.os.Parcelable

data class IteracyWords(
    var id: Int,
    var wordorder: Int,
    var word: String,
    var wordurl: String
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Both strings must be present,
     * because a null fails the !! check.
     */
    constructor(parcel: Parcel) : this(
    parcel.readInt(),parcel.readInt(), parcel.readString()!!,parcel.readString()!! ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(wordorder)
        parcel.writeString(word)
        parcel.writeString(wordurl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances. newArray returns a null-filled array of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<IteracyWords> {
        override fun createFromParcel(parcel: Parcel): IteracyWords {
            return IteracyWords(parcel)
        }

        override fun newArray(size: Int): Array<IteracyWords?> {
            return arrayOfNulls(size)
        }
    }

}
