/*
 * getName returns the lowercase string, not the constant's name(). ImageFilterType maps by name(),
 * so its COLOR_ENHANCED matches COLOR_ENHANCED here, while getName gives color_enhanced.
 */
package net.syvodor.snap.entity;

/**
 * Image filters applied to a page; the name is the file name of the filtered image.
 */
public enum OptimizationType {
    NONE("none"),
    COLOR_ENHANCED("color_enhanced"),
    GRAYSCALE("grayscale"),
    BINARIZED("binarized"),
    COLOR_DOCUMENT("color_document");

    private final String name;

    OptimizationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
