/*
 * Drives the frame editor's sticker and text tools through its views and checks the results
 * through the children of mainRL and the pixels those views draw. Helpers shared with
 * EditFrameActivityTest launch the editor on a solid picture, click views, tap list items, send
 * touch sequences and read a view's pixel. mainRL holds two children before any sticker is added,
 * so stickers and text stickers sit from index 2 on, in the order they were added.
 */
package com.priteza.rainphotoframe.activity;

import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.click;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.launch;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.pixel;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.solid;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.tapItem;
import static com.priteza.rainphotoframe.activity.EditFrameActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.priteza.rainphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stickerview.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest
{
    /** In edit, the red delete mark is drawn just left of the sticker's top left corner. */
    static boolean inEdit(View sticker, float left, float top)
    {
        // Both coordinates are cut to whole pixels before the offsets are applied, so the sample
        // lands 8 px left of and 3 px below the corner.
        return pixel(sticker, (int) left - 8, (int) top + 3) == Color.RED;
    }

    @Test
    public void stickersAreAddedSelectedMovedAndDeleted()
    {
        EditFrameActivity activity = launch(solid(Color.WHITE));
        ViewGroup mainRL = activity.findViewById(R.id.mainRL);
        click(activity, R.id.stickerLL);
        View row = activity.findViewById(R.id.stickerlv);
        // Two stickers are added one after the other, and only the last one added is expected to
        // be in edit.
        tapItem(row, 0);
        tapItem(row, 1);
        assertEquals(4, mainRL.getChildCount());
        // Children 0 and 1 existed before any sticker, so the two stickers are at 2 and 3.
        StickerView first = (StickerView) mainRL.getChildAt(2);
        StickerView second = (StickerView) mainRL.getChildAt(3);
        int size = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1).getWidth();
        // Each new sticker is centred, and the same value serves for x and y. For example, a width
        // of 600 and a sticker of 200 put the top left corner at 200, 200.
        float corner = (mainRL.getWidth() - size) / 2f;
        // The centre of mainRL, used as both x and y, is also the centre of a freshly added
        // sticker.
        float middle = mainRL.getWidth() / 2f;
        assertTrue(inEdit(second, corner, corner));
        assertFalse(inEdit(first, corner, corner));

        // Dragging from the centre to size + 10 px right moves the selected, topmost sticker. Its
        // pixels then turn opaque at the new spot and transparent at the old centre.
        touch(mainRL, new float[]{middle, middle}, new float[]{middle + size + 10, middle}, new float[]{middle + size + 10, middle});
        assertEquals(255, Color.alpha(pixel(second, (int) middle + size + 10, (int) middle)));
        assertEquals(0, Color.alpha(pixel(second, (int) middle, (int) middle)));

        // A tap at the centre now hits the first sticker, which lay under the moved one, and
        // selects it. The second sticker loses its mark at its new corner.
        touch(mainRL, new float[]{middle, middle}, new float[]{middle, middle});
        assertTrue(inEdit(first, corner, corner));
        assertFalse(inEdit(second, corner + size + 10, corner));

        // Tapping the selected sticker's corner, where the delete mark is drawn, removes the first
        // sticker, and the second shifts down to index 2.
        touch(mainRL, new float[]{corner, corner}, new float[]{corner, corner});
        assertEquals(3, mainRL.getChildCount());
        assertSame(second, mainRL.getChildAt(2));
    }

    @Test
    public void typedTextBecomesAStickerInTheChosenStyle()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        ViewGroup mainRL = activity.findViewById(R.id.mainRL);
        click(activity, R.id.textLL);
        // Opening the text tool shows the TextDemo panel and hides ll1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TextDemo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll1).getVisibility());
        EditText text = activity.findViewById(R.id.edittext);
        // The box's wrapper passes the tap on, so the EditText gains focus.
        click(activity, R.id.edittextLL);
        assertTrue(text.hasFocus());

        Typeface typeface = text.getTypeface();
        ((GridView) activity.findViewById(R.id.fontGV)).performItemClick(null, 1, 1);
        assertNotSame(typeface, text.getTypeface());

        click(activity, R.id.text_color);
        // Switching to colours hides the font list.
        assertEquals(View.GONE, activity.findViewById(R.id.textfontLL).getVisibility());
        ((GridView) activity.findViewById(R.id.colorGV)).performItemClick(null, 2, 2);
        assertEquals(0xFFE53935, text.getCurrentTextColor());

        click(activity, R.id.text_bg);
        ((GridView) activity.findViewById(R.id.bgGV)).performItemClick(null, 1, 1);
        // Background position 1 sets a white ColorDrawable behind the text.
        assertEquals(Color.WHITE, ((ColorDrawable) text.getBackground()).getColor());

        ImageView shadowIcon = activity.findViewById(R.id.ic_shadow);
        // Shadow toggles: the first click sets radius 3 and the filled icon, and the second click
        // clears the shadow.
        click(activity, R.id.text_shadow);
        assertEquals(3, text.getShadowRadius(), 0);
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_shadow_fill)
                .sameAs(((BitmapDrawable) shadowIcon.getDrawable()).getBitmap()));
        click(activity, R.id.text_shadow);
        assertEquals(0, text.getShadowRadius(), 0);

        click(activity, R.id.text_opacity);
        ((SeekBar) activity.findViewById(R.id.seek_opacity)).setProgress(7);
        // Opacity is set in tenths, so progress 7 gives alpha 0.7.
        assertEquals(0.7f, text.getAlpha(), 0.001);

        text.setText("Hi");
        // Done turns the typed text into one sticker at child 2, hides the panel, brings back ll1
        // and empties the box for the next text.
        click(activity, R.id.done);
        assertEquals(3, mainRL.getChildCount());
        // The sticker is the captured text, on its white background, as wide as the text box.
        assertEquals(Color.WHITE, pixel(mainRL.getChildAt(2), 12, mainRL.getHeight() / 2));
        assertEquals(View.GONE, activity.findViewById(R.id.TextDemo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        assertEquals(0, text.length());
    }

    @Test
    public void emptyTextShowsTheErrorAndCloseDiscards()
    {
        EditFrameActivity activity = launch(solid(Color.BLUE));
        ViewGroup mainRL = activity.findViewById(R.id.mainRL);
        click(activity, R.id.textLL);
        EditText text = activity.findViewById(R.id.edittext);
        // Done on an empty box sets this error on the EditText, keeps the panel open and adds no
        // child.
        click(activity, R.id.done);
        assertEquals("Please Enter Something !!", text.getError().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TextDemo).getVisibility());

        text.setText("Hi");
        // Close throws away the typed text: the child count stays at the two children from before,
        // and the box is emptied.
        click(activity, R.id.close);
        assertEquals(2, mainRL.getChildCount());
        assertEquals(0, text.length());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
    }
}
