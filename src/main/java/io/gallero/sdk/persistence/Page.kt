package io.gallero.sdk.persistence

import android.graphics.PointF
import io.gallero.sdk.process.ImageFilterType
import java.util.UUID

/**
 * A page of the SDK's page storage: its id, its document polygon in 0..1 and its image filter.
 */
data class Page(
        val pageId: String = UUID.randomUUID().toString(),
        val polygon: List<PointF> = emptyList(),
        val filter: ImageFilterType = ImageFilterType.NONE
)
