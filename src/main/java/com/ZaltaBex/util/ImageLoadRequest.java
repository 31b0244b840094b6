package com.ZaltaBex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

/**
 * Loads the image at a Uri and tells the subclass's listener through Notify.
 */
public abstract class ImageLoadRequest
{
    // The loaded image, or null until a load succeeds.
    public Bitmap Image = null;

    private static final String TAG = "GP.ImageLoadRequest";

    public void Load(final Uri uri)
    {
        if( null == uri )
        {
            Notify(false);
            return;
        }

        try( InputStream stream = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri) )
        {
            Image = BitmapFactory.decodeStream(stream);
        }
        catch( Exception e )
        {
            Log.e(TAG, "Failed to read image " + uri + ": " + e.getMessage());
        }

        Notify(null != Image);
    }

    protected abstract void Notify(boolean success);
}
