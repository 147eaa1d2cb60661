/*
 * Base adapter for the thumbnail rows: it holds an int array, drawable ids here and colours in
 * subclasses, makes one square cell per item, and uses the position as the item id.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows drawable ids as thumbnails; the colour adapters extend it to show colours instead.
 */
public class FrameAdapter extends BaseAdapter
{
    protected final Context context;
    /**
     * Shared with subclasses, which read items[position] in their own getView; getCount is its
     * length, so an empty array gives an empty row.
     */
    protected final int[] items;

    public FrameAdapter(Context context, int[] drawableIds)
    {
        this.context = context;
        this.items = drawableIds;
    }

    @Override
    public int getCount()
    {
        return items.length;
    }

    @Override
    public Object getItem(int position)
    {
        return items[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // No view reuse: convertView is ignored and a fresh cell is made each call.
        ImageView thumbnail = new ImageView(context);
        thumbnail.setLayoutParams(new ViewGroup.LayoutParams(cellSize(context), cellSize(context)));
        thumbnail.setPadding(4, 4, 4, 4);
        thumbnail.setImageResource(items[position]);
        return thumbnail;
    }

    static int cellSize(Context context)
    {
        // 56 dp in pixels, truncated to an int: density 2.0 gives 112, density 1.5 gives 84.
        return (int) (56 * context.getResources().getDisplayMetrics().density);
    }
}
