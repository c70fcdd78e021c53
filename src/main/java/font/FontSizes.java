/*
 * Derives text sizes and paddings from screen width so they scale with the device. Font sizes are
 * divided by scaledDensity, giving scaled-pixel values relative to a 640-pixel-wide reference.
 * Paddings and getSize scale pixels linearly against a 720-pixel-wide reference.
 */
package font;

import android.util.DisplayMetrics;

public class FontSizes {

    DisplayMetrics displayMetrics;

    public FontSizes(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public float getLargeFontSize() {
        // Example: width 1080 with scaledDensity 3 gives 1080*35/(640*3) ≈ 19.7.
        return (float) (displayMetrics.widthPixels * 35 / (double) (640 * displayMetrics.scaledDensity));
    }

    public float getMediumFontSize() {
        return (float) (displayMetrics.widthPixels * 30 / (double) (640 * displayMetrics.scaledDensity));
    }

    public float getSmallFontSize() {
        return (float) (displayMetrics.widthPixels * 25 / (double) (640 * displayMetrics.scaledDensity));
    }


    public float getMidleFontSize() {
        return (float) (displayMetrics.widthPixels * 22 / (double) (640 * displayMetrics.scaledDensity));
    }

    public float getTinyFontSize() {
        return (float) (displayMetrics.widthPixels * 20 / (double) (640 * displayMetrics.scaledDensity));
    }

    public int getPadding() {
        return (int) (displayMetrics.widthPixels * 30 / 720.0);
    }

    public int getMediumPadding() {
        return (int) (displayMetrics.widthPixels * 15 / 720.0);
    }

    public int getSmallPadding() {
        // Multiplying by 7.5 makes the sum a double, and the result truncates only at the end, so
        // width 1080 gives 11.
        return (int) (displayMetrics.widthPixels * 7.5 / 720);
    }

    public int getSize(int size) {
        // Integer math multiplies first and then truncates, so 100 at width 1080 gives 150.
        return size * displayMetrics.widthPixels / 720;
    }


}
