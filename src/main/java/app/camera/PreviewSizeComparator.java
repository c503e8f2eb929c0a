/*
 * Compares camera sizes by pixel count, so 1920x1080 and 1080x1920 count as equal.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.util.Size;

import java.util.Comparator;

public class PreviewSizeComparator implements Comparator<Size>
{
    // Orders sizes by their area
    @Override
    @SuppressLint("NewApi")
    public int compare(final Size size, final Size size2) {
        // The products are taken as long so large sizes cannot overflow int; signum keeps the
        // result at -1, 0 or 1.
        return Long.signum((long)size.getWidth() * size.getHeight() - (long)size2.getWidth() * size2.getHeight());
    }
}
