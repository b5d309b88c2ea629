/*
 * Captures an activity's decor view into a bitmap on the main thread, then shrinks and box-blurs
 * it on an AsyncTask and keeps the result in a static field. A caller runs execute on the current
 * screen and waits for OnBlurCompleteListener. The result is then shown with setBackground, which
 * does nothing until a blur has finished, so it must run after the listener fires. The blur is two
 * one-dimensional passes over an int pixel array, first along rows and then along columns.
 */
package com.ralmevia.Blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * Takes a snapshot of an activity, blurs it off the main thread and keeps the result, so the
 * next screen can show it as its background through setBackground.
 */
public class BlurBehind {

    // The snapshot is shrunk by this factor before blurring, which also widens the blur.
    private static final int DOWNSCALE = 8;
    /**
     * Blur reach on each side in downscaled pixels: each pass averages 2 * 4 + 1 = 9 pixels, and
     * the two passes together cover a 9 x 9 square.
     */
    private static final int RADIUS = 4;

    /**
     * Created lazily on the first getInstance call; blurredBitmap is static as well, so the stored
     * result does not depend on which instance ran execute.
     */
    private static BlurBehind instance;
    private static Bitmap blurredBitmap;

    public static BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    // The snapshot is drawn here on the main thread; the blur runs in the task and the listener
    // is called from onPostExecute, on the main thread.
    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a decor view has before its
        // first layout; clamping to 1 gives a 1 x 1 snapshot instead of an exception.
        final Bitmap snapshot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(snapshot));

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return blur(snapshot);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The last task to finish wins: if execute runs twice, the later result overwrites
                // the earlier one.
                blurredBitmap = bitmap;
                listener.onBlurComplete();
            }
        }.execute();
    }

    // Shows the last blurred snapshot as the activity's window background.
    public void setBackground(Activity activity) {
        if (blurredBitmap != null) {
            activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurredBitmap));
        }
    }

    private static Bitmap blur(Bitmap source) {
        // Integer division, clamped to 1: a 1080 x 1920 snapshot becomes 135 x 240, and a source
        // under 8 pixels wide still yields one column.
        int w = Math.max(1, source.getWidth() / DOWNSCALE);
        int h = Math.max(1, source.getHeight() / DOWNSCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows are blurred from pixels into tmp, then columns from tmp back into pixels, so the
        // final values end up in pixels without a third buffer.
        boxPass(pixels, tmp, w, h, true);
        boxPass(tmp, pixels, w, h, false);
        // The result stays at the reduced size; the BitmapDrawable in setBackground stretches it
        // over the window.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // One box blur pass along rows (horizontal) or columns, averaging 2 * RADIUS + 1 pixels with
    // the edge pixels repeated.
    private static void boxPass(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int taps = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    // Out-of-range neighbours clamp to the nearest edge: for i = 0 the five
                    // offsets -4..0 all read index 0, so the edge pixel weighs 5 of the 9 taps.
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int p = horizontal ? in[line * w + j] : in[j * w + line];
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Sums are divided by 9 with truncation, and alpha is forced to 0xff, so the
                // output is always opaque whatever the source alpha was.
                out[index] = 0xff000000 | ((r / taps) << 16) | ((g / taps) << 8) | (b / taps);
            }
        }
    }
}
