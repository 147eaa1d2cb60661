/*
 * Robolectric tests of how EditFrameActivity changes its photo. Tapping changeimage starts a
 * gallery pick with request code 27; a picked file leads to a crop request, code 203, that
 * CropImageActivity answers; and the crop's result replaces the photo in ourimage. The tests also
 * check that a cancelled pick keeps the photo, that an undecodable file toasts an error, and that
 * getRealPathFromUri resolves file, content, media document and external storage document Uris
 * through fake providers. Every test starts through launch, which fills BitmapHolder, and
 * clearHolder empties it afterwards.
 */
package com.priteza.rainphotoframe.activity;

import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.assertColor;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.click;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.launch;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.ImageView;

import com.priteza.rainphotoframe.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import helper.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class ChangePhotoTest
{
    /** A provider whose one row's _data tells the table and the selection that it was asked for. */
    public static class DataProvider extends ContentProvider
    {
        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // The cursor's columns follow the requested projection, so its single value lands in
            // whatever column the caller asked for, _data here.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Encodes the request in the answer: the Uri's path, plus the selection with every ?
            // replaced by the first argument. Path /external/images/media with selection _id=? and
            // args {"42"} gives /external/images/media?_id=42.
            cursor.addRow(new Object[]{uri.getPath() + (selection == null ? "" : "?" + selection.replace("?", selectionArgs[0]))});
            return cursor;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    @After
    public void clearHolder()
    {
        // BitmapHolder is static and outlives a test, so clearing it keeps one test's photo out of
        // the next.
        BitmapHolder.bitmap = null;
    }

    /** Taps changeimage and answers the gallery pick with the file; gives the crop request. */
    static ShadowActivity.IntentForResult pick(EditFrameActivity activity, File picture)
    {
        click(activity, R.id.changeimage);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick must use request code 27 and ACTION_PICK before any result is fed back.
        assertEquals(27, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result goes straight to the editor through the shadow with no gallery running; a
        // file Uri points at the picture written in the cache.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        return crop;
    }

    /** Runs the crop screen on the editor's request and hands its result back. */
    static void crop(EditFrameActivity activity, ShadowActivity.IntentForResult crop)
    {
        // The crop screen is really built and set up from the editor's intent, so it reads the
        // picture and sets its own result; that code and intent go back to the editor unchanged.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        shadowOf(activity).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
    }

    @Test
    public void pickedAndCroppedPictureIsShown() throws IOException
    {
        // A blue photo and a green picture, so green in ourimage can only have come from the pick
        // and crop.
        EditFrameActivity activity = launch(solid(Color.BLUE));
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 is ignored and the pixels read back
            // exactly green.
            solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        crop(activity, pick(activity, picture));
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        assertColor(Color.GREEN, ((BitmapDrawable) ourImage.getDrawable()).getBitmap().getPixel(20, 20));
    }

    @Test
    public void unreadablePictureToastsTheCropError() throws IOException
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Bytes that no image decoder accepts, so the crop fails and its error comes back in
            // the result.
            out.write("no picture".getBytes());
        }
        crop(activity, pick(activity, picture));
        assertEquals("Can't decode the picked picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickKeepsThePhoto()
    {
        Bitmap photo = solid(Color.BLUE);
        EditFrameActivity activity = launch(photo);
        click(activity, R.id.changeimage);
        // getNextStartedActivity takes the pick intent off the queue; a cancelled result must
        // start nothing else, so the queue is then empty.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        // assertSame rather than a pixel check: the very Bitmap object first shown must still be
        // shown.
        assertSame(photo, ((BitmapDrawable) ourImage.getDrawable()).getBitmap());
    }

    /**
     * Registers a provider under the authority with the documents-provider intent filter, so the
     * platform counts Uris of that authority as document Uris.
     */
    static void documentsProvider(EditFrameActivity activity, String authority)
    {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = activity.getPackageName();
        info.name = authority;
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void realPathOfEachKindOfUri()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        // Fake DataProviders answer the plain content Uri ("pictures") and the media lookup
        // ("media"), and their replies show which table and selection each lookup asked for.
        Robolectric.setupContentProvider(DataProvider.class, "pictures");
        Robolectric.setupContentProvider(DataProvider.class, "media");
        documentsProvider(activity, "com.android.providers.media.documents");
        documentsProvider(activity, "com.android.externalstorage.documents");

        // A file Uri gives back its own path with no query.
        assertEquals("/sdcard/a.jpg", activity.getRealPathFromUri(Uri.parse("file:///sdcard/a.jpg")));
        // A plain content Uri is queried as it is, so the answer is its own path.
        assertEquals("/photo/7", activity.getRealPathFromUri(Uri.parse("content://pictures/photo/7")));
        // The document id "image:42" is split at the colon: the query goes to the media provider's
        // images table with the selection _id=42, which the fake echoes back.
        assertEquals("/external/images/media?_id=42", activity.getRealPathFromUri(
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42")));
        // "primary:DCIM/a.jpg" becomes the external storage directory plus the part after the
        // colon, without any provider query.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg", activity.getRealPathFromUri(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/a.jpg")));
        // A Uri of an unknown scheme gives null.
        assertNull(activity.getRealPathFromUri(Uri.parse("other:a.jpg")));
    }
}
