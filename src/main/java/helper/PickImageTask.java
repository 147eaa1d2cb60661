/*
 * The background step returns at once, so the task only shows a "Please Wait..." dialog, then on
 * completion dismisses it and calls the callback after one pass through the task executor.
 */
package helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Shows a progress dialog on the activity while it runs; once done, on the UI thread, it dismisses
 * the dialog and calls the callback.
 */
public class PickImageTask extends AsyncTask<Void, Void, Void>
{
    public interface PickImageCallback
    {
        void onFinished();
    }

    private final Activity activity;
    private final PickImageCallback callback;
    /**
     * Not final because it is only created in onPreExecute, which runs before onPostExecute reads
     * it.
     */
    private ProgressDialog progressDialog;

    public PickImageTask(Activity activity, PickImageCallback callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
        // Created on the UI thread and kept in the field so that onPostExecute dismisses this same
        // dialog.
        progressDialog = ProgressDialog.show(activity, null, "Please Wait...");
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // The dialog is dismissed before the callback runs, so the callback never sees it still on
        // screen.
        progressDialog.dismiss();
        callback.onFinished();
    }
}
