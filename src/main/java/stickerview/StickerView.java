/*
 * Keeps one Matrix that maps the bitmap onto the view: setBitmap centres the bitmap, onSizeChanged
 * shifts it by half of any size change, and touches post moves and scales onto it. onDraw and the
 * hit tests both read the bitmap's bounds back through that matrix, so the border, the delete mark
 * and the touch targets follow every move and scale. The OperationListener hears of a delete, and
 * of a select and bring-to-front whenever a touch lands on the bitmap.
 */
package stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap, at first centred in itself, that a drag moves and a pinch scales. In edit a
 * border and a delete mark at its top left corner are drawn around it.
 */
public class StickerView extends View
{
    public interface OperationListener
    {
        void onDelete();

        void onSelect(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }

    private Bitmap bitmap;
    /**
     * Bitmap-to-view transform; setBitmap resets it, and after that it is only added to, so each
     * move and scale builds on the earlier ones.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Whether the border and the delete mark are drawn and whether the delete mark takes taps.
     */
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete mark and of its tap target: 12 dp, which is 24 px at density 2.
     */
    private final float deleteRadius;
    /**
     * Last finger position and last two-finger gap; these are updated on every move, so each move
     * applies only the change since the previous event.
     */
    private float lastX;
    private float lastY;
    private float lastDistance;

    public StickerView(Context context)
    {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId)
    {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // Resets any earlier move or scale and centres the bitmap in the current size. Before
        // layout the size is 0 × 0, so a 100 × 60 bitmap is placed at (-50, -30); growing to 400 ×
        // 400 then adds (200, 200) in onSizeChanged, putting it at (150, 170), which is centred.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    public void setInEdit(boolean inEdit)
    {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener)
    {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the size change is added instead of recentring, so the user's moves are kept; a
        // shrink shifts the bitmap back by half.
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    /**
     * The bitmap's rectangle taken through the matrix into view coordinates; the matrix only
     * translates and scales, so this is exactly the drawn area.
     */
    private RectF bitmapBounds()
    {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF bounds = bitmapBounds();
            canvas.drawRect(bounds, borderPaint);
            // The mark is a red circle centred on the top-left corner, crossed by two lines of
            // length deleteRadius drawn with the border paint.
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            canvas.drawLine(bounds.left - deleteRadius / 2, bounds.top - deleteRadius / 2,
                    bounds.left + deleteRadius / 2, bounds.top + deleteRadius / 2, borderPaint);
            canvas.drawLine(bounds.left - deleteRadius / 2, bounds.top + deleteRadius / 2,
                    bounds.left + deleteRadius / 2, bounds.top - deleteRadius / 2, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = bitmapBounds();
                // The delete mark is tested first and only in edit, so a tap on the part of the
                // circle outside the bitmap still deletes.
                if (inEdit && Math.hypot(event.getX() - bounds.left, event.getY() - bounds.top) <= deleteRadius) {
                    operationListener.onDelete();
                    return true;
                }
                if (!bounds.contains(event.getX(), event.getY())) {
                    // Returning false for a touch outside the bitmap leaves the gesture to other
                    // views under it, such as stickers lower down.
                    return false;
                }
                operationListener.onSelect(this);
                operationListener.onBringToFront(this);
                // The listener hears of the select and bring-to-front first; then the view itself
                // moves to the top of its parent's drawing order.
                bringToFront();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The gap when the second finger lands is the base for the first pinch step.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the one that stays becomes the drag reference, so the
                // sticker doesn't jump to the lifted finger's position.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    RectF current = bitmapBounds();
                    // Scales by the ratio since the last event about the bitmap's current centre,
                    // so it grows in place: a gap going from 100 to 120 scales by 1.2.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, current.centerX(), current.centerY());
                    lastDistance = distance;
                } else {
                    // Touch coordinates are in the view's own frame, which never moves (only the
                    // matrix changes), so raw differences are the move in pixels.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        // After an accepted down, every event of the gesture is claimed.
        return true;
    }

    private static float distance(MotionEvent event)
    {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
