/*
 * Image view for local photos: setImage decodes the file through decode, which other widgets also
 * use, to fit the thumbnail size from Constants.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilavio.radeos.common.Constants;

/**
 * Shows a local photo scaled down to the thumbnail size.
 */
public class ThumbnailWidget extends ImageView
{
    public ThumbnailWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Null or an unreadable file shows no image.
     */
    public void setImage(String localPath)
    {
        setImageBitmap((null == localPath) ? null : decode(localPath, Constants.THUMBNAIL_WIDTH, Constants.THUMBNAIL_HEIGHT));
    }

    /**
     * Decodes the file subsampled by a power of two, then scaled to fit width x height keeping its
     * proportions; null when it can't be read.
     */
    static Bitmap decode(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only pass reads the size without loading pixels; a file that can't be decoded
        // has no positive size and gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return null;
        }

        int sample = 1;
        // Doubles the sample while halving again still covers the target: 4000 x 3000 into 200 x
        // 150 stops at 16, which decodes about 250 x 187.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
        {
            sample *= 2;
        }
        // New options, so this pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (null == bitmap)
        {
            return null;
        }

        // For the 250 x 187 example, min(0.8, 0.802) is 0.8, which gives 200 x 150; a scale of 1
        // or more returns the bitmap unscaled, so small images are never enlarged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f)
        {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same bitmap, which must not be recycled in that case.
        if (scaled != bitmap)
        {
            bitmap.recycle();
        }
        return scaled;
    }
}
