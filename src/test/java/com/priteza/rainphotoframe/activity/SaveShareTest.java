/*
 * Checks that tapping save writes the edited frame as a JPEG under the PhotoFrame folder of
 * external storage and asks the media scanner to index it. It also checks that the editor then
 * finishes and starts ShareActivity, whose share button sends that same file as image/jpeg. The
 * editor finishes only after later main-looper work, so the test sleeps and idles the looper in
 * turn until it does.
 */
package com.priteza.rainphotoframe.activity;

import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.click;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.launch;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.priteza.rainphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest
{
    @Test
    public void saveWritesTheJpegAndShareSendsIt() throws InterruptedException
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        View mainRL = activity.findViewById(R.id.mainRL);
        click(activity, R.id.save);
        // Up to 500 rounds of 10 ms, about five seconds, and then the assertion below fails. Each
        // round runs whatever the save has posted to the main looper by then.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Index 0 means the scanner broadcast must be the first broadcast the editor sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoFrame").listFiles();
        // Exactly one file is expected, so the folder must start empty in each test run.
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore and six digits, followed by .jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has mainRL's laid-out size, so what gets saved is a capture of that
        // view.
        assertEquals(mainRL.getWidth(), picture.getWidth());
        assertEquals(mainRL.getHeight(), picture.getHeight());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is replayed into a real ShareActivity so that its share button can
        // be exercised.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        click(share, R.id.share);
        // The share button starts an intent that wraps the send intent under EXTRA_INTENT, so the
        // send intent is read out of it.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
