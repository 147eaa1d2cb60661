/*
 * Reuses FrameAdapter's array and cell size but reads each int as a colour, not a drawable id, and
 * draws it as a plain square view.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows colours as swatches.
 */
public class TextColorAdapter extends FrameAdapter
{
    public TextColorAdapter(Context context, int[] colors)
    {
        super(context, colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View swatch = new View(context);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(cellSize(context), cellSize(context)));
        // The int is taken as an ARGB colour, so any alpha in it lets the row's background show
        // through.
        swatch.setBackgroundColor(items[position]);
        return swatch;
    }
}
