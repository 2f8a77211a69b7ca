/*
 * A mutable page record. The id is fixed at construction, either given or a random UUID, and names
 * the page's folder, while ImageType gives the file names inside that folder. Everything else
 * starts at a default: no turn, no optimization, an empty polygon, no recorded image sizes and a
 * null page size. Getters hand out the stored objects themselves, so changes made through them
 * show in the page.
 */
package net.syvodor.snap.entity;

import android.graphics.PointF;

import io.gallero.sdk.process.PDFPageSize;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A scanned page: its id names its directory, each image type names a file in it.
 */
public class Page {

    public enum ImageType {
        ORIGINAL("original.jpg"),
        PREVIEW("preview.jpg"),
        OPTIMIZED("optimized.jpg"),
        OPTIMIZED_PREVIEW("optimized_preview.jpg");

        private final String fileName;

        ImageType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private final String id;
    /**
     * Keyed by image type, with one {width, height} pair per type; a type that was never set has
     * no entry.
     */
    private final Map<ImageType, int[]> imageSizes = new EnumMap<>(ImageType.class);
    private RotationType rotationType = RotationType.ROTATION_0;
    private OptimizationType optimizationType = OptimizationType.NONE;
    private List<PointF> polygon = new ArrayList<>();
    private PDFPageSize pageSize;

    public Page() {
        this(UUID.randomUUID().toString());
    }

    public Page(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImageSize(ImageType imageType, int width, int height) {
        // A new array is made on each call, so a second call for the same type replaces the first
        // pair.
        imageSizes.put(imageType, new int[]{width, height});
    }

    /**
     * The {width, height} recorded for the image type, or null.
     */
    public int[] getImageSize(ImageType imageType) {
        return imageSizes.get(imageType);
    }

    public RotationType getRotationType() {
        return rotationType;
    }

    public void setRotationType(RotationType rotationType) {
        this.rotationType = rotationType;
    }

    public OptimizationType getOptimizationType() {
        return optimizationType;
    }

    public void setOptimizationType(OptimizationType optimizationType) {
        this.optimizationType = optimizationType;
    }

    public List<PointF> getPolygon() {
        return polygon;
    }

    /**
     * Stores the given list itself, not a copy; a null list is stored as null.
     */
    public void setPolygon(List<PointF> polygon) {
        this.polygon = polygon;
    }

    public PDFPageSize getPageSize() {
        return pageSize;
    }

    public void setPageSize(PDFPageSize pageSize) {
        this.pageSize = pageSize;
    }
}
