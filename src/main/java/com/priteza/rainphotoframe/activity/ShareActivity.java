/*
 * Displays the bitmap left in EditFrameActivity's static capturedBitmap and, on the Share button,
 * sends sharedImageUri as a JPEG through the system chooser; both values come from those statics,
 * so they need to be filled before this screen is used.
 */
package com.priteza.rainphotoframe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.priteza.rainphotoframe.R;

/**
 * Shows the picture that EditFrameActivity saved, and sends it on with the Share button.
 */
public class ShareActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.shareimage)).setImageBitmap(EditFrameActivity.capturedBitmap);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The Uri string is read when the button is tapped, not at creation, so it is
                // whatever EditFrameActivity holds at that moment.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(EditFrameActivity.sharedImageUri));
                // createChooser asks the user for a target every time rather than going to a
                // default app.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
