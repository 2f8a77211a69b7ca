/*
 * A page's choice is kept in the entity Page's pageSize, which stays null until it is set.
 */
package io.gallero.sdk.process

/**
 * Page sizes of a generated PDF.
 */
enum class PDFPageSize {
    FROM_IMAGE,
    A4,
    LETTER
}
