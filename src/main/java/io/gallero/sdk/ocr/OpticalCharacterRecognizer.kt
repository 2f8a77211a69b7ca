package io.gallero.sdk.ocr

import android.net.Uri
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import java.io.File
import java.io.IOException
import net.syvodor.snap.entity.Language
import net.syvodor.snap.process.OcrResult

/**
 * Text recognition over stored pages or image files, with or without a generated PDF.
 */
interface OpticalCharacterRecognizer {

    /**
     * Languages whose OCR data is present on the device. Requested languages outside this set are
     * rejected before recognition starts.
     */
    @Throws(IOException::class)
    fun getInstalledLanguages(): Set<Language>

    /**
     * Directory that holds the OCR language data.
     */
    @Throws(IOException::class)
    fun getLanguageDataPath(): File

    /**
     *
     * Recognize text from the given pages for given set of selected languages
     * without generating a PDF
     *
     */
    @Throws(IOException::class)
    fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult

    /**
     *
     * Recognize text from the given image files for given set of selected languages
     * without generating a PDF
     *
     */
    @Throws(IOException::class)
    fun recognizeTextFromUris(imageFileUris: List<Uri>, languages: Set<Language>): OcrResult

    /**
     *
     * Recognize text from the given pages for given set of selected languages
     * and generate a PDF with the given page size
     *
     */
    @Throws(IOException::class)
    fun recognizeTextWithPdfFromPages(pages: List<Page>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult

    /**
     *
     * Recognize text from the given image files for given set of selected languages
     * and generate a PDF with the given page size
     *
     */
    @Throws(IOException::class)
    fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult
}
