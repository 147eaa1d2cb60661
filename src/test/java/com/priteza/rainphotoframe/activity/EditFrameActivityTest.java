package com.priteza.rainphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.priteza.rainphotoframe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import helper.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class EditFrameActivityTest
{
    /** Starts the editor as the launcher does, with the photo held in BitmapHolder. */
    static EditFrameActivity launch(Bitmap photo)
    {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        BitmapHolder.bitmap = photo;
        EditFrameActivity activity = Robolectric.buildActivity(EditFrameActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap solid(int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour that the view shows at (x, y) of itself. */
    static int pixel(View view, int x, int y)
    {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    static int centre(View view)
    {
        return pixel(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    static void touch(View view, float[]... path)
    {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, path[i][0], path[i][1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearHolder()
    {
        BitmapHolder.bitmap = null;
    }

    @Test
    public void startShowsTheHeldPhotoWithTheActionBarHidden()
    {
        Bitmap photo = solid(Color.BLUE);
        EditFrameActivity activity = launch(photo);
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        assertSame(photo, ((BitmapDrawable) ourImage.getDrawable()).getBitmap());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void startWithoutPhotoToasts()
    {
        launch(null);
        assertEquals("Something wents Wrong Please Try Another Image !!", ShadowToast.getTextOfLatestToast());
    }
}
