// A stand-in for the image cropper library's crop screen: it reads the picked picture, writes it
// whole as a JPEG file in the app's cache and returns that file's Uri, with no crop window; where
// the picture can't be read or decoded it returns result 204 with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getCharSequenceExtra(Intent.EXTRA_TITLE));
        try {
            Bitmap picture;
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                picture = BitmapFactory.decodeStream(in);
            }
            if (picture == null) {
                throw new IOException("Can't decode the picked picture");
            }
            File cropped = new File(getCacheDir(), "cropped.jpg");
            try (OutputStream out = new FileOutputStream(cropped)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        // This activity finishes inside onCreate and never shows a screen, unlike the library's
        // crop activity, which waits for the user.
        finish();
    }
}
