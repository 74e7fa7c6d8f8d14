package app.verify.ui;

/**
 * Marks the face scan controller; it declares no callbacks.
 */
public interface FaceScanView {
}
