package io.gallero.sdk.ocr

/**
 *
 * Thrown to indicate that the set of languages sent for the OCR was not installed on the current device
 *
 */
class LanguageNotInstalledException(msg: String) : IllegalArgumentException(msg)
