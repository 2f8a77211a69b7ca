/*
 * Used as the filter of the SDK-level Page; the companion converts it for code that works with
 * OptimizationType.
 */
package io.gallero.sdk.process

import net.syvodor.snap.entity.OptimizationType

/**
 * Image filters of a page, one for each optimization type of the same name.
 */
enum class ImageFilterType {
    NONE,
    COLOR_ENHANCED,
    GRAYSCALE,
    BINARIZED,
    COLOR_DOCUMENT;

    companion object {
        /**
         * Maps by constant name, so COLOR_ENHANCED becomes OptimizationType.COLOR_ENHANCED. A
         * filter with no constant of the same name makes valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        fun convertFilterTypeToOptimizationType(filter: ImageFilterType): OptimizationType =
                OptimizationType.valueOf(filter.name)
    }
}
