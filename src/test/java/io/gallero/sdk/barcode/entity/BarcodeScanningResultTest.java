/*
 * Checks that a barcode scanning result survives a round trip through an Android Parcel, both for
 * a decoded result and for an error-only result, and that result points accumulate in call order.
 * The helper writes the result into a fresh Parcel, rewinds it and rebuilds it through CREATOR,
 * which is the same path the platform takes when it passes the object between components.
 */
package io.gallero.sdk.barcode.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningResultTest {

    private static BarcodeScanningResult throughParcel(BarcodeScanningResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The read must start where the write started; without rewinding to zero, createFromParcel
        // would begin reading after the written data.
        parcel.setDataPosition(0);
        return BarcodeScanningResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void comesBackFromAParcelFieldByField() {
        ResultPoint[] points = {new ResultPoint(1f, 2f), null, new ResultPoint(3f, 4f)};
        BarcodeScanningResult result = new BarcodeScanningResult("text", new byte[]{5, 6}, points, BarcodeFormat.QR_CODE, 42L);

        BarcodeScanningResult back = throughParcel(result);

        assertEquals("text", back.getText());
        assertArrayEquals(new byte[]{5, 6}, back.getRawBytes());
        // The constructor is given no bit count; the expected 16 matches the two raw bytes at 8
        // bits each.
        assertEquals(16, back.getNumBits());
        // The null in the middle slot must come back as null in the same slot, with the points on
        // either side unchanged.
        assertArrayEquals(points, back.getResultPoints());
        assertEquals(BarcodeFormat.QR_CODE, back.getBarcodeFormat());
        assertEquals(42L, back.getTimestamp());
        assertEquals(BarcodeScanningResult.NO_ERROR, back.getErrorCode());

        // The error-code constructor leaves the points null, the text empty and the format
        // UNKNOWN, and these defaults must also survive the parcel.
        BarcodeScanningResult error = throughParcel(new BarcodeScanningResult(BarcodeScanningResult.ERROR_LICENSE_INVALID));
        assertNull(error.getResultPoints());
        assertEquals("", error.getText());
        assertEquals(BarcodeFormat.UNKNOWN, error.getBarcodeFormat());
        assertEquals(BarcodeScanningResult.ERROR_LICENSE_INVALID, error.getErrorCode());
    }

    @Test
    public void addResultPointsAppendsAfterTheExistingOnes() {
        ResultPoint a = new ResultPoint(1f, 1f);
        ResultPoint b = new ResultPoint(2f, 2f);
        BarcodeScanningResult result = new BarcodeScanningResult(BarcodeScanningResult.NO_ERROR);

        result.addResultPoints(new ResultPoint[]{a});
        // Null and empty arrays are accepted and add nothing, so only a and then b end up in the
        // result.
        result.addResultPoints(null);
        result.addResultPoints(new ResultPoint[0]);
        result.addResultPoints(new ResultPoint[]{b});

        assertArrayEquals(new ResultPoint[]{a, b}, result.getResultPoints());
    }
}
