/*
 * Holds one document detection outcome: the library's DetectionResult, the detected polygon
 * corners and a document bitmap, stored as given with no null checks on the result or image.
 */
package io.gallero.sdk.reactnative;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import net.syvodor.snap.lib.detector.DetectionResult;

public final class DocumentDetectionResult {

    public final DetectionResult sdkDetectionResult;

    /**
     * Never null; a null polygon argument leaves it empty. addAll copies the references, so later
     * changes to the caller's list don't reach it, though the PointF objects themselves are
     * shared.
     */
    public final List<PointF> polygon = new ArrayList<>();

    public final Bitmap documentImage;

    public DocumentDetectionResult(DetectionResult sdkDetectionResult, List<PointF> polygon, Bitmap documentImage) {
        this.sdkDetectionResult = sdkDetectionResult;
        if (polygon != null) {
            this.polygon.addAll(polygon);
        }
        this.documentImage = documentImage;
    }
}
