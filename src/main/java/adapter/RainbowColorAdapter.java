/*
 * Shows colours as square swatches exactly as TextColorAdapter does, with no behaviour of its own.
 */
package adapter;

import android.content.Context;

public class RainbowColorAdapter extends TextColorAdapter
{
    public RainbowColorAdapter(Context context, int[] colors)
    {
        super(context, colors);
    }
}
