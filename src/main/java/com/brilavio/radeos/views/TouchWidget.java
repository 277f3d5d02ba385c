/*
 * Shows a zoomable image fetched through Server.downloadImage, with a progress view visible while
 * the request runs. setImage records the expected name and starts the request. The callbacks drop
 * results for any other name, or when the widget is gone, and otherwise decode the file or clear
 * the image. Detaching recycles the displayed bitmap.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.server.Server;

import java.io.File;

public class TouchWidget extends RelativeLayout implements Server.ImageDownloaded {

    private final TouchImageView _touch;
    private final View _progress;
    private String _image;

    public TouchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Packaging
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.touch_widget, this, true);

        _touch = (TouchImageView) findViewById(R.id.touch_image);
        _progress = findViewById(R.id.touch_progress);
        _touch.setMaxZoom(8f);

    }

    public void setImage(int casid, String image) {
        // Stored before the request starts. A callback whose url does not equal this value is
        // dropped, so a late reply for a replaced image cannot overwrite the newer one.
        _image = image;
        _progress.setVisibility(VISIBLE);
        Server.downloadImage(getContext(), casid, image, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    public void imageDownloaded(String url, File local) {
        if (getVisibility() == GONE || !url.equals(_image)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(local.getAbsolutePath());
        // decodeFile yields null for an undecodable file, and that case reuses imageCancelled to
        // clear the view.
        if (bitmap == null) {
            imageCancelled(url);
        } else {
            _touch.setImageBitmap(bitmap);
        }
        _progress.setVisibility(GONE);
    }

    @Override
    public void imageCancelled(String url) {
        if (getVisibility() == GONE || !url.equals(_image)) {
            return;
        }
        _touch.setImageBitmap(null);
        _progress.setVisibility(GONE);
    }

    /**
     * Recycling frees the bitmap's pixel memory on detach. The view is then cleared so it never
     * tries to draw the recycled bitmap.
     */
    private void recycleBitmap() {
        Drawable drawable = _touch.getDrawable();
        Bitmap bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        _touch.setImageBitmap(null);
    }
}
