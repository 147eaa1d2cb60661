/*
 * Lays every adapter view out side by side at its own width and the row's full height, shifted
 * left by scrollX. A GestureDetector turns drags into a new scrollX and a relayout, and taps into
 * performItemClick for the child under the finger. All children are created at once in setAdapter,
 * so the row holds one view per item and a child's index equals its adapter position.
 */
package com.priteza.rainphotoframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views in one row that scrolls sideways with a drag; a tap on an item calls
 * the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
    private ListAdapter adapter;
    /**
     * How far the row is shifted left, in pixels; kept between 0 and how far the row overflows the
     * view's width.
     */
    private int scrollX;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // Returning true here makes the detector, and so onTouchEvent, claim ACTION_DOWN;
                // without it the scroll and tap that follow would never arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // The row's width is summed from the children's measured widths on every scroll,
                // since every item is a child.
                int rowWidth = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    rowWidth += getChildAt(i).getMeasuredWidth();
                }
                // distanceX is positive when the finger moves left, which scrolls further along.
                // min comes first so that a row narrower than the view, where rowWidth -
                // getWidth() is negative, is pinned to 0 by max. Example: row 600, view 400,
                // scrollX 150 and distanceX 100 give min(250, 200) = 200.
                scrollX = Math.max(0, Math.min(scrollX + (int) distanceX, rowWidth - getWidth()));
                // Scrolling works by laying the children out again at new positions; onLayout
                // reads scrollX.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children's left and right already include the -scrollX shift, so the tap's x
                    // in this view's coordinates compares directly, and index i is the adapter
                    // position.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap past the last item, on empty space, reports no click.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        this.adapter = adapter;
        // Old children are dropped before the new adapter's views are built; an adapter with no
        // items leaves the row empty.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // Index -1 appends; true holds back a layout request per child, and the single
            // requestLayout below covers them all.
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView()
    {
        return null;
    }

    @Override
    public void setSelection(int position)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The row takes the size its own specs give it; the children don't affect it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly the row's measured height.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        int rowWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With an unspecified parent width, getChildMeasureSpec gives an EXACTLY spec for a
            // fixed layout width such as the 56 dp cells, while MATCH_PARENT and WRAP_CONTENT
            // widths stay unspecified.
            child.measure(getChildMeasureSpec(rowWidth, 0, child.getLayoutParams().width), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Children start at -scrollX and abut each other, so items scrolled past lie left of the
        // view's edge; all of them are laid out, visible or not.
        int childLeft = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch goes through the detector, and its answer decides whether this view keeps
        // the gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
