/*
 * Carries one x, y pair through a Parcel, which holds bare floats with no names, so writeToParcel
 * and CREATOR must keep the same order: x, then y.
 */
package io.gallero.sdk.barcode.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A point of a barcode in the frame, such as a finder pattern's centre.
 */
data class ResultPoint(val x: Float, val y: Float) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultPoint> = object : Parcelable.Creator<ResultPoint> {
            // Kotlin evaluates arguments left to right, so the first float read becomes x, as
            // writeToParcel wrote it.
            override fun createFromParcel(parcel: Parcel): ResultPoint = ResultPoint(parcel.readFloat(), parcel.readFloat())

            override fun newArray(size: Int): Array<ResultPoint?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
    }

    override fun describeContents(): Int = 0
}
