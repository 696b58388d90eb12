/*
 * Prints one bitmap as a single-page A4 photo document through the system print manager. onLayout
 * stores the attributes the user chose and reports one page. onWrite builds a PDF with those
 * attributes, draws the bitmap scaled to fit the printable area with its aspect ratio kept and its
 * corner at the top-left, and writes it to the descriptor the print framework supplies. onLayout
 * must run before onWrite, since onWrite reads the stored attributes.
 */
package com.jalririo.yingyudiandu.englishreading.utils

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintAttributes
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.graphics.RectF
import android.graphics.Matrix
import java.io.FileOutputStream

/** Sends the page image to the system print service, scaled to fit one page. */
fun doPhotoPrint(context: Context, bitmap: Bitmap) {
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
    printManager.print("page", object : PrintDocumentAdapter() {
        private var attributes: PrintAttributes? = null

        override fun onLayout(old: PrintAttributes?, new: PrintAttributes, cancel: CancellationSignal?,
                              callback: LayoutResultCallback, extras: Bundle?) {
            attributes = new
            // true marks the layout as changed, so the framework requests a fresh write.
            callback.onLayoutFinished(PrintDocumentInfo.Builder("page.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(), true)
        }

        override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
                             cancel: CancellationSignal?, callback: WriteResultCallback) {
            val pdf = PrintedPdfDocument(context, attributes!!)
            val page = pdf.startPage(0)
            val content = RectF(page.info.contentRect)
            // The smaller ratio makes the whole image fit: a 500x400 content rect and a 1000x1000
            // bitmap give min(0.5, 0.4) = 0.4, drawn as 400x400.
            val scale = minOf(content.width() / bitmap.width, content.height() / bitmap.height)
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            // Scaling comes first and the shift second, so the translation is in page units and
            // the image starts at the content rect's corner instead of the page's.
            matrix.postTranslate(content.left, content.top)
            page.canvas.drawBitmap(bitmap, matrix, null)
            pdf.finishPage(page)
            pdf.writeTo(FileOutputStream(destination.fileDescriptor))
            pdf.close()
            // Reports all pages as written; the requested ranges in pages are not consulted, since
            // the document has only one page.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }
    }, PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build())
}
