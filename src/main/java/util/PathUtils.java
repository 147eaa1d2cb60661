/*
 * Holds static checks that match a Uri's authority against the authorities of the external
 * storage, downloads and media document providers and of Google Photos, plus a query that reads
 * the _data column, where such providers keep a file path.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Tells a picked picture's Uri by its authority, and reads its file path from its provider.
 */
public class PathUtils
{
    public static boolean isExternalStorageDocument(Uri uri)
    {
        // equals is called on the literal, so a Uri with no authority gives false rather than
        // throwing.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri)
    {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * The _data column of the first row that the provider gives for the Uri, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        // Only _data is requested; selection and selectionArgs pass straight through, so a caller
        // can narrow the query to one row by id.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read and an empty result gives null, while a result without a
            // _data column throws from getColumnIndexOrThrow.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            // Closed in finally, so the cursor is released whether the read returns or throws.
            cursor.close();
        }
    }
}
