/*
 * Touch modes read by FadeOverlayView: ALWAYS stays shown, LAST hides during touch, and FADE
 * animates in and out.
 */
package app.overlay;

public enum FlagMode {
    ALWAYS,
    LAST,
    FADE
}
