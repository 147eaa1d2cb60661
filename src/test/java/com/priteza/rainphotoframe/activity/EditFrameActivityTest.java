/*
 * Robolectric tests of EditFrameActivity's editing screen, plus static helpers that
 * ChangePhotoTest also uses. The helpers start the editor from the launcher intent with a photo
 * placed in BitmapHolder, build gestures from points or two fixed fingers, and read colours back
 * from what a view draws. The tests cover the shown photo, dragging and pinching it, frames,
 * colour filters, flip, brightness and contrast, the sticker row's scroll and tap, and how back
 * closes the text editor and then the screen. Each helper idles the main looper after acting, so
 * posted work has run before anything is asserted.
 */
package com.priteza.rainphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.priteza.rainphotoframe.R;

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
        // Set before the activity is built, since the editor reads the holder while it starts.
        BitmapHolder.bitmap = photo;
        EditFrameActivity activity = Robolectric.buildActivity(EditFrameActivity.class, launcher).setup().get();
        // Runs whatever the activity posted during start-up, so the caller sees a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap solid(int color)
    {
        // A 40 × 40 ARGB_8888 bitmap, so colours read back per pixel with full alpha.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The colour that the view shows at (x, y) of itself. */
    static int pixel(View view, int x, int y)
    {
        // Renders the view's content, with any colour filter on it, into a bitmap of the view's
        // size; the view must be laid out, since a width or height of 0 makes createBitmap throw.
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
            // The first point is a down, the last an up and the rest moves: one point gives a lone
            // down, as used to put the first pinch finger down, and two points give down then up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart and all share the start time as their down time.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, path[i][0], path[i][1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapItem(View list, int position)
    {
        // Idles first so the row is laid out and its children have positions.
        shadowOf(Looper.getMainLooper()).idle();
        View item = ((ViewGroup) list).getChildAt(position);
        // A down and an up 5 px inside the item's left edge, with no move between them, which the
        // row's GestureDetector reads as a tap.
        touch(list, new float[]{item.getLeft() + 5, 5}, new float[]{item.getLeft() + 5, 5});
    }

    static MotionEvent twoFingers(int action, float apart)
    {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[0].id = 0;
        properties[1].id = 1;
        coords[0].x = 100;
        // Both fingers sit at y 100, at x 100 and 100 + apart, so their gap is exactly apart.
        coords[1].x = 100 + apart;
        coords[0].y = coords[1].y = 100;
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void assertColor(int expected, int actual)
    {
        // Each channel may differ by up to 8, which absorbs rounding in blending and filtering.
        assertEquals(Color.alpha(expected), Color.alpha(actual), 8);
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void startShowsTheHeldPhotoWithTheActionBarHidden()
    {
        Bitmap photo = solid(Color.BLUE);
        EditFrameActivity activity = launch(photo);
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        // assertSame: the very bitmap handed over through BitmapHolder is shown, not a copy.
        assertSame(photo, ((BitmapDrawable) ourImage.getDrawable()).getBitmap());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void startWithoutPhotoToasts()
    {
        // A null photo makes the editor show a toast instead of failing; the text must match
        // character for character.
        launch(null);
        assertEquals("Something wents Wrong Please Try Another Image !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragMovesAndPinchScalesThePhoto()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        // Through mainRL, as a finger on the screen: the frame over the photo lets it through.
        View mainRL = activity.findViewById(R.id.mainRL);
        // Down at (50, 50), move to (80, 90), then up: at scale 1 the photo moves by (30, 40).
        touch(mainRL, new float[]{50, 50}, new float[]{80, 90}, new float[]{80, 90});
        assertEquals(30, ourImage.getTranslationX(), 0.01);
        assertEquals(40, ourImage.getTranslationY(), 0.01);

        // A lone down puts the first finger at (100, 100); the pointer-down event that follows
        // adds a second finger 100 px away.
        touch(mainRL, new float[]{100, 100});
        // The pointer index 1 is shifted into the action, so the landing finger is the second one.
        mainRL.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        // The gap widens from 100 to 200 while the scale is still 1 from the drag, so the scale
        // becomes 2.
        mainRL.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2, ourImage.getScaleX(), 0.01);
        assertEquals(2, ourImage.getScaleY(), 0.01);
    }

    @Test
    public void tappedFrameThumbnailAppliesItsOwnFrame()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        click(activity, R.id.feameLL);
        tapItem(activity.findViewById(R.id.bgHLV), 1);
        ImageView frame = activity.findViewById(R.id.framimg);
        Bitmap frame2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_2);
        // sameAs compares pixels, because the frame is decoded anew in the test and can't be the
        // same object; the thumbnail at position 1 must give frame_2.
        assertTrue(frame2.sameAs(((BitmapDrawable) frame.getDrawable()).getBitmap()));
    }

    @Test
    public void colourFilterTintsThePhotoAndShowsFlip()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        click(activity, R.id.filterLL);
        // Opening the filter panel must also show the flip button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filp).getVisibility());
        // Position 0 of filtertv: 40% red over blue gives 0.4 × 255 = 102 red and 0.6 × 255 = 153
        // blue.
        tapItem(activity.findViewById(R.id.filtertv), 0);
        // rainbow[0] is #66FF0000: 40% red over the blue photo.
        assertColor(Color.rgb(102, 0, 153), centre(activity.findViewById(R.id.ourimage)));
    }

    @Test
    public void flipMirrorsThePhotoLeftToRight()
    {
        Bitmap photo = solid(Color.RED);
        // Columns 20 to 39 turn blue and columns 0 to 19 stay red, so a left-right mirror swaps
        // the halves.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        EditFrameActivity activity = launch(photo);
        click(activity, R.id.filterLL);
        click(activity, R.id.filp);
        ImageView ourImage = activity.findViewById(R.id.ourimage);
        Bitmap flipped = ((BitmapDrawable) ourImage.getDrawable()).getBitmap();
        // After the flip, column 0 holds what column 39 held, and the other way round.
        assertEquals(Color.BLUE, flipped.getPixel(0, 5));
        assertEquals(Color.RED, flipped.getPixel(39, 5));

        // Flipping with no photo must leave the image empty rather than fail.
        EditFrameActivity empty = launch(null);
        click(empty, R.id.filterLL);
        click(empty, R.id.filp);
        assertNull(((ImageView) empty.findViewById(R.id.ourimage)).getDrawable());
    }

    @Test
    public void brightnessBarLightensAboveAndDarkensBelowTheMiddle()
    {
        // Grey 100, so both lightening and darkening show in the red channel.
        EditFrameActivity activity = launch(solid(Color.rgb(100, 100, 100)));
        ((ViewGroup) activity.findViewById(R.id.llivOpacity)).getChildAt(0).performClick();
        SeekBar brightness = activity.findViewById(R.id.sb_value);
        assertEquals(View.VISIBLE, brightness.getVisibility());
        View ourImage = activity.findViewById(R.id.ourimage);
        // At 150, above the middle, white is laid over the grey and red rises above 150; at 50,
        // below it, black darkens red under 60.
        brightness.setProgress(150);
        assertTrue(Color.red(centre(ourImage)) > 150);
        brightness.setProgress(50);
        assertTrue(Color.red(centre(ourImage)) < 60);
    }

    @Test
    public void contrastBarScalesTheColours()
    {
        EditFrameActivity activity = launch(solid(Color.rgb(100, 100, 100)));
        ((ViewGroup) activity.findViewById(R.id.llivOpacity)).getChildAt(1).performClick();
        SeekBar contrast = activity.findViewById(R.id.seekBarContrast);
        assertEquals(View.VISIBLE, contrast.getVisibility());
        // Progress 90 must turn grey 100 into 150, a factor of 1.5 on each channel.
        contrast.setProgress(90);
        assertColor(Color.rgb(150, 150, 150), centre(activity.findViewById(R.id.ourimage)));
    }

    @Test
    public void brightnessFilterPaintsWhiteFromTheMiddleUpAndBlackBelow()
    {
        // The alpha is the distance from 100 scaled to 255 and truncated: 125 gives 25 × 2.55 =
        // 63.75, so 63 of white painted over; 40 gives 60 × 2.55 = 153 of black painted atop,
        // which keeps the photo's own transparency.
        assertEquals(new PorterDuffColorFilter(Color.argb(63, 255, 255, 255), PorterDuff.Mode.SRC_OVER),
                EditFrameActivity.createBrightnessFilter(125));
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP),
                EditFrameActivity.createBrightnessFilter(40));
    }

    @Test
    public void rowTapGivesThePositionUnderTheFingerAfterADrag()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        click(activity, R.id.stickerLL);
        ViewGroup mainRL = activity.findViewById(R.id.mainRL);
        View row = activity.findViewById(R.id.stickerlv);
        shadowOf(Looper.getMainLooper()).idle();
        // The width of one cell in pixels, read after idling so the row is laid out.
        int cell = ((ViewGroup) row).getChildAt(0).getWidth();
        // The drag goes left from x 200 through 150 to 200 - 3 × cell; the detector measures its
        // first scroll from the down point, so the row scrolls by exactly three cells.
        touch(row, new float[]{200, 5}, new float[]{150, 5}, new float[]{200 - 3 * cell, 5}, new float[]{200 - 3 * cell, 5});
        // A tap at x 5 now lands on position 3, since the first three items are off the left edge.
        touch(row, new float[]{5, 5}, new float[]{5, 5});
        Bitmap sticker4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_4);
        // The chosen sticker is added as mainRL's last child, and its centre pixel is compared
        // with sticker_4's pixel at (48, 48).
        assertEquals(sticker4.getPixel(48, 48), centre(mainRL.getChildAt(mainRL.getChildCount() - 1)));
    }

    @Test
    public void backButtonAndBackKeyCloseTheEditorThenTheScreen()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        click(activity, R.id.textLL);
        EditText text = activity.findViewById(R.id.edittext);
        text.setText("Hi");
        // Both down and up are sent, because the back key takes effect when it is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back with the text editor open must clear the text, leave mainRL with two children, hide
        // TextDemo and show ll1 again, without finishing the activity.
        assertEquals(0, text.length());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.mainRL)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.TextDemo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        assertFalse(activity.isFinishing());
        // Once nothing is open, the back button finishes the screen.
        click(activity, R.id.back);
        assertTrue(activity.isFinishing());

        EditFrameActivity again = launch(solid(Color.BLUE));
        // With nothing open, the back key finishes the screen straight away.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
