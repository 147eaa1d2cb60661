// A stand-in for the image cropper library: only the guidelines setting that EditFrameActivity
// names.
package com.theartofdev.edmodo.cropper;

public class CropImageView
{
    public enum Guidelines
    {
        /**
         * This stub has only ON, unlike the library's enum, which also has OFF and ON_TOUCH.
         */
        ON
    }
}
