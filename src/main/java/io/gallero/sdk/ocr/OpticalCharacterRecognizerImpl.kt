/*
 * Runs OCR by first checking the requested languages against those that have OCR blob data in
 * BlobManager. It then turns the inputs into engine pages through PageFactory and runs
 * TextRecognition with or without PDF output. Stored pages are resolved to their DOCUMENT image in
 * PageFileStorage and keep their filter as an optimization type. The PDF variants also set the
 * page size on each page, attach the polygon for stored pages, and supply a freshly created
 * Document. Every public recognize method runs the language check first, so missing data throws
 * LanguageNotInstalledException before any page is built.
 */
package io.gallero.sdk.ocr

import android.net.Uri
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.PDFPageSize
import java.io.File
import java.util.UUID
import javax.inject.Inject
import net.syvodor.snap.blob.BlobManager
import net.syvodor.snap.entity.Document
import net.syvodor.snap.entity.Language
import net.syvodor.snap.entity.OcrStatus
import net.syvodor.snap.persistence.PageFactory
import net.syvodor.snap.process.OcrResult
import net.syvodor.snap.process.TextRecognition

class OpticalCharacterRecognizerImpl @Inject constructor(private val textRecognition: TextRecognition,
                                                         private val pageFactory: PageFactory,
                                                         private val blobManager: BlobManager,
                                                         private val pageFileStorage: PageFileStorage) : OpticalCharacterRecognizer {

    /**
     * Each PDF run gets its own Document, with a random UUID as id, "<id>.pdf" as name and PENDING
     * OCR status.
     */
    private fun createDocument(): Document = Document().apply {
        id = UUID.randomUUID().toString()
        name = "$id.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    override fun getInstalledLanguages(): Set<Language> =
            blobManager.allLanguagesWithAvailableOcrBlobs

    override fun getLanguageDataPath(): File =
            blobManager.ocrBlobsDirectory

    override fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult {
        checkLanguagesInstalled(languages)
        return textRecognition
                .withoutPDF(pages.map {
                    // The engine page reuses the stored page id and reads the DOCUMENT image file.
                    // Its filter is translated into the engine's optimization type.
                    pageFactory.buildPage(it.pageId, File(pageFileStorage.getImageURI(it.pageId, PageFileStorage.PageFileType.DOCUMENT).path)).apply {
                        this.optimizationType = ImageFilterType.convertFilterTypeToOptimizationType(it.filter)
                    }
                }, languages).recognize()
    }

    override fun recognizeTextFromUris(imageFileUris: List<Uri>, languages: Set<Language>): OcrResult {
        checkLanguagesInstalled(languages)
        return textRecognition
                .withoutPDF(imageFileUris.map {
                    // The Uri path is used directly as a file path, and no filter or optimization
                    // type is applied.
                    pageFactory.buildPage(File(it.path))
                }, languages).recognize()
    }

    override fun recognizeTextWithPdfFromPages(pages: List<Page>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        checkLanguagesInstalled(languages)
        return textRecognition
                .withPDF(createDocument(), pages.map {
                    pageFactory.buildPage(it.pageId, File(pageFileStorage.getImageURI(it.pageId, PageFileStorage.PageFileType.DOCUMENT).path)).apply {
                        this.optimizationType = ImageFilterType.convertFilterTypeToOptimizationType(it.filter)
                        // Only the stored-page PDF variant passes the page polygon along.
                        polygon = it.polygon
                        this.pageSize = pageSize
                    }
                }, languages).recognize()
    }

    override fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        checkLanguagesInstalled(languages)
        return textRecognition
                .withPDF(createDocument(), imageFileUris.map {
                    pageFactory.buildPage(File(it.path)).apply {
                        this.pageSize = pageSize
                    }
                }, languages).recognize()
    }

    private fun checkLanguagesInstalled(languages: Set<Language>) {
        val availableLanguages = this.getInstalledLanguages()
        // Set difference: requesting {A, B} with only {A} installed leaves {B}, which opens the
        // exception message. An empty request always passes.
        val notInstalledLanguages = languages.minus(availableLanguages)
        if (notInstalledLanguages.isNotEmpty()) {
            throw LanguageNotInstalledException("$notInstalledLanguages Provided set of languages was not presented on device")
        }
    }
}
