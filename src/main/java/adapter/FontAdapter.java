package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows asset font paths as a sample in that typeface.
 */
public class FontAdapter extends BaseAdapter
{
    private final Context context;
    private final String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths)
    {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount()
    {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position)
    {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView sample = new TextView(context);
        sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameAdapter.cellSize(context)));
        sample.setGravity(Gravity.CENTER);
        sample.setTextSize(20);
        sample.setText("Abc");
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return sample;
    }
}
