/*
 * Checks that DocumentDetectionResult keeps its own copy of the polygon it is given, so clearing
 * the caller's list afterwards leaves the result with its one point, and that a null polygon
 * becomes an empty list rather than null.
 */
package io.gallero.sdk.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import net.syvodor.snap.lib.detector.DetectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetectionResultTest {

    @Test
    public void keepsItsOwnCopyOfThePolygon() {
        List<PointF> polygon = new ArrayList<>();
        polygon.add(new PointF(0.1f, 0.2f));

        DocumentDetectionResult result = new DocumentDetectionResult(DetectionResult.OK, polygon, null);
        polygon.clear();

        assertEquals(1, result.polygon.size());
        assertTrue(new DocumentDetectionResult(DetectionResult.OK, null, null).polygon.isEmpty());
    }
}
