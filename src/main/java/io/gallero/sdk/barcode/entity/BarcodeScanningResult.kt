/*
 * Holds the outcome of one barcode scan (decoded text, raw bytes and their bit count, located
 * points, format, capture time and an error code) and carries it across Android Parcel boundaries.
 * The secondary constructors either derive the bit count from the raw bytes or build an error-only
 * result. writeToParcel and Creator.createFromParcel must handle the fields in exactly the same
 * order, including the 1/0 presence flags written for the point array and for each point in it.
 */
package io.gallero.sdk.barcode.entity

import android.os.Parcel
import android.os.Parcelable

class BarcodeScanningResult(val text: String, val rawBytes: ByteArray?, val numBits: Int,
                            var resultPoints: Array<ResultPoint?>? = null, val barcodeFormat: BarcodeFormat,
                            val timestamp: Long, val errorCode: Int = NO_ERROR) : Parcelable {
    companion object {
        @JvmField
        var NO_ERROR = -1
        @JvmField
        var ERROR_LICENSE_INVALID = 1

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScanningResult> = Creator()
    }

    @JvmOverloads
    constructor(text: String, rawBytes: ByteArray?, resultPoints: Array<ResultPoint?>?,
                       format: BarcodeFormat,
                       timestamp: Long = System.currentTimeMillis()):
            this(text, rawBytes, rawBytes?.size?.times(8) ?: 0, resultPoints, format, timestamp)

    /**
     * Builds a result that only signals a failure, such as ERROR_LICENSE_INVALID: the text is
     * empty, there are no bytes or points, and the format is UNKNOWN.
     */
    constructor(errorCode: Int):
            this("", null, 0, null, BarcodeFormat.UNKNOWN, System.currentTimeMillis(), errorCode)

    /**
     * Concatenates the points into a new array. A null current array is simply replaced by
     * newPoints, even when that is null, and a null or empty newPoints leaves the existing array
     * untouched. For example, 2 existing points plus 3 new ones give a 5-slot array.
     */
    fun addResultPoints(newPoints: Array<ResultPoint?>?) {
        var allPoints = resultPoints

        if (allPoints == null) {
            allPoints = newPoints
        } else if (newPoints != null && newPoints.isNotEmpty()) {
            allPoints = arrayOfNulls<ResultPoint>(resultPoints!!.size + newPoints.size)
            System.arraycopy(resultPoints, 0, allPoints, 0, resultPoints!!.size)
            System.arraycopy(newPoints, 0, allPoints, resultPoints!!.size, newPoints.size)
        }
        resultPoints = allPoints

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeByteArray(rawBytes)
        parcel.writeInt(numBits)
        val resultPoints = this.resultPoints

        // Layout: a flag of 1 followed by the size, then each slot prefixed by 1 when a point
        // follows or 0 for null, or a lone 0 when there is no array.
        if (resultPoints != null) {
            parcel.writeInt(1)
            val size = resultPoints.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                val point = resultPoints[i]
                if (point != null) {
                    parcel.writeInt(1)
                    point.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }

            }

        } else {
            parcel.writeInt(0)
        }

        // The format is stored by enum name. On reading, valueOf throws IllegalArgumentException
        // if that name is not a BarcodeFormat constant.
        parcel.writeString(barcodeFormat.name)
        parcel.writeLong(timestamp)
        parcel.writeInt(errorCode)
    }

    class Creator : Parcelable.Creator<BarcodeScanningResult> {
        override fun createFromParcel(parcel: Parcel): BarcodeScanningResult {
            val text = parcel.readString()
            val rawBytes = parcel.createByteArray()
            val numBits = parcel.readInt()
            val hasResultPoints = parcel.readInt() != 0
            val resultPoints = if (hasResultPoints) {
                val size = parcel.readInt()
                Array(size) {
                    // A zero flag leaves the slot null, and any other value is followed by a
                    // serialized ResultPoint to parse.
                    parcel.readInt().takeIf { it != 0 }?.let { ResultPoint.CREATOR.createFromParcel(parcel) }
                }
            } else {
                null
            }

            val barcodeFormat = BarcodeFormat.valueOf(parcel.readString())
            val timestamp = parcel.readLong()
            val errorCode = parcel.readInt()
            return BarcodeScanningResult(text, rawBytes, numBits, resultPoints, barcodeFormat, timestamp, errorCode)
        }

        override fun newArray(size: Int): Array<BarcodeScanningResult?> {
            return arrayOfNulls(size)
        }

    }
}
