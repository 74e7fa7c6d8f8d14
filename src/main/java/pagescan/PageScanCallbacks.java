/*
 * Asks the host whether the page-scan close image sits left, and which image to use.
 */
package pagescan;

public interface PageScanCallbacks {
    boolean onIsPageScanCloseImageLeft();

    int onPageScanCloseImage();
}
