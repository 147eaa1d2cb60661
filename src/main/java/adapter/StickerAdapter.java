/*
 * Shows drawable ids as thumbnails exactly as FrameAdapter does, adding nothing.
 */
package adapter;

import android.content.Context;

public class StickerAdapter extends FrameAdapter
{
    public StickerAdapter(Context context, int[] drawableIds)
    {
        super(context, drawableIds);
    }
}
