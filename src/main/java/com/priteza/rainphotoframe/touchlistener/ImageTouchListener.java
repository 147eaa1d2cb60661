/*
 * Drives the view's translation and scale straight from its own touch stream, keeping between
 * events only where the dragging finger started and the finger gap when the pinch began.
 */
package com.priteza.rainphotoframe.touchlistener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the photo with one finger and pinch-zooms it with two, by moving and scaling the view
 * itself, so that a new photo set into it still fits it. Touches come in the view's own
 * coordinates, which follow the view, so each move applies only what the fingers have gone from
 * where they started.
 */
public class ImageTouchListener implements View.OnTouchListener
{
    /**
     * Dragging finger's position in the view's own coordinates; set on the first down and again
     * when one of two fingers lifts.
     */
    private float startX;
    private float startY;
    /**
     * Finger gap when the second finger landed; the divisor for every pinch move that follows.
     */
    private float startDistance;

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(stays);
                startY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The gap is measured in the view's coordinates, which shrink as the view
                    // grows, so the product holds steady while the fingers rest: a start gap of
                    // 100 widening to 200 turns scale 1 into 2, and at scale 2 that same screen
                    // gap measures 100, giving 2 × 100 / 100 = 2 again.
                    float scale = view.getScaleX() * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    // The finger's offset is in view units, so it is multiplied by the scale to
                    // get parent pixels; startX stays as it is because the view moves under the
                    // finger, which is back at startX once the move is applied. A drag from (50,
                    // 50) to (80, 90) at scale 1 moves the view by (30, 40).
                    view.setTranslationX(view.getTranslationX() + (event.getX() - startX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - startY) * view.getScaleY());
                }
                break;
        }
        // Every event is claimed, so after ACTION_DOWN the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private static float distance(MotionEvent event)
    {
        // Reads only pointers 0 and 1; it is reached only from pointer-down and multi-pointer
        // moves, where at least two pointers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
