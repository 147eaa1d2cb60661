/*
 * A single static slot that hands a photo to the editor; it keeps the bitmap until something
 * replaces it.
 */
package helper;

import android.graphics.Bitmap;

/**
 * Carries a photo into EditFrameActivity.
 */
public class BitmapHolder
{
    public static Bitmap bitmap;
}
