/*
 * Lists asset font paths and draws each row as a centred "Abc" sample in that font, full width and
 * one FrameAdapter cell tall.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows asset font paths as a sample in that typeface.
 */
public class FontAdapter extends ArrayAdapter<String>
{
    public FontAdapter(Context context, String[] fontPaths)
    {
        // Resource id 0 is passed because getView is overridden, so ArrayAdapter never inflates a
        // row layout itself.
        super(context, 0, fontPaths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new TextView is built on every call and convertView is ignored, so each row loads its
        // typeface from the assets again.
        TextView sample = new TextView(getContext());
        sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameAdapter.cellSize(getContext())));
        sample.setGravity(Gravity.CENTER);
        sample.setTextSize(20);
        sample.setText("Abc");
        // getItem(position) is the font's path relative to the app's assets folder, as
        // createFromAsset expects.
        sample.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return sample;
    }
}
