// A stand-in for the image cropper library, which no registry reached here serves: only the
// members that EditFrameActivity calls. Its crop is the whole picture, with no crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage
{
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    public static ActivityBuilder activity(Uri uri)
    {
        return new ActivityBuilder(uri);
    }

    /**
     * The result that CropImageActivity returned, or null where it returned no data.
     */
    public static ActivityResult getActivityResult(Intent data)
    {
        return data == null ? null : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder
    {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri)
        {
            intent.setData(uri);
        }

        /**
         * This stub ignores the guidelines argument, unlike the library, where it sets the
         * guidelines drawn over the crop window.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines)
        {
            return this;
        }

        /** The crop screen's title. */
        public ActivityBuilder setActivityTitle(CharSequence title)
        {
            intent.putExtra(Intent.EXTRA_TITLE, title);
            return this;
        }

        /** Starts the crop screen for result 203. */
        public void start(Activity activity)
        {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult
    {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error)
        {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped picture's Uri. */
        public Uri getUri()
        {
            return uri;
        }

        /** The error, where the crop failed. */
        public Exception getError()
        {
            return error;
        }
    }
}
