// Stand-in for the barteksc PDF viewer library (no registry serves it here); see the class comment.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Stand-in for the scroll handle type of the Android PdfViewer library (not served by any registry
 * here). The app passes null ("no handle"), so the stand-in's PDFView draws none.
 */
public interface ScrollHandle {
}
