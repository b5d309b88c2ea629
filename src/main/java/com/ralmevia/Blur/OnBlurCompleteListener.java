/*
 * A single callback with no arguments; the blurred image is not passed here, so it is read through
 * BlurBehind.setBackground.
 */
package com.ralmevia.Blur;

/**
 * Called on the main thread once BlurBehind has blurred the activity's snapshot.
 */
public interface OnBlurCompleteListener {
    void onBlurComplete();
}
