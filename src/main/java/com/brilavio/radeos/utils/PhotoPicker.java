/*
 * Lets the user choose an image through any app that answers a get-content request for images,
 * copies it into the cache dir and reports its path and pixel size. The pending callback lives in
 * a static field between showPhotoPicker and resultPhotoPicker, so the activity must forward its
 * onActivityResult to resultPhotoPicker. Only one pick can be pending: a second showPhotoPicker
 * replaces the first callback.
 */
package com.brilavio.radeos.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brilavio.radeos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image through the system's picker and copies it to the cache dir.
 */
public final class PhotoPicker
{
    public interface Callback
    {
        void photoCaptured(String filename, int width, int height);

        void photoCancelled();
    }

    private static final int REQUEST_PHOTO = 0x5050;

    private static Callback _callback;

    public static void showPhotoPicker(Activity activity, Callback callback)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        try
        {
            // Set before starting so that the result finds it; cleared when no app can take the
            // request, so that nothing answers later.
            _callback = callback;
            activity.startActivityForResult(intent, REQUEST_PHOTO);
        }
        catch (ActivityNotFoundException error)
        {
            _callback = null;
            Alerts.showError(activity, Language.getString(R.string.photos_inavailable));
        }
    }

    /**
     * Only for its own request: a cancelled pick gives photoCancelled, a picked image is copied and
     * reported with its own pixel size.
     */
    public static void resultPhotoPicker(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (requestCode != REQUEST_PHOTO || _callback == null)
        {
            return;
        }

        // Taken and cleared first, so each pick reports only once, even if the callback starts
        // another pick.
        Callback callback = _callback;
        _callback = null;

        Uri uri = (data == null) ? null : data.getData();

        if (resultCode != Activity.RESULT_OK || uri == null)
        {
            callback.photoCancelled();
            return;
        }

        // Each pick gets a new name from the clock; the bytes are copied unchanged, whatever the
        // image's real format.
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");

        try (InputStream input = activity.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file))
        {
            byte[] buffer = new byte[16384];
            int length;

            while ((length = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, length);
            }
        }
        catch (Exception error)
        {
            callback.photoCancelled();
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header to get the size; for a file that isn't a decodable image,
        // BitmapFactory leaves -1 in both values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        callback.photoCaptured(file.getPath(), options.outWidth, options.outHeight);
    }
}
