/*
 * Pinch-zoom image view. fit scales and centers the drawable in the view through an image matrix,
 * and the scale gesture listener then scales that matrix about the pinch focus. _zoom is the zoom
 * relative to the fitted size, kept between 1 and _maxZoom, and fit resets it whenever the view's
 * size or drawable changes. There is no panning: only pinches move the image.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that a pinch zooms, from its fitted size up to the maximal zoom.
 */
public class TouchImageView extends ImageView
{
    private final ScaleGestureDetector _detector;
    private final Matrix               _matrix = new Matrix();
    private float                      _maxZoom = 3f;
    private float                      _zoom    = 1f;

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // MATRIX makes the view draw through the image matrix that fit and onScale set.
        setScaleType(ScaleType.MATRIX);
        _detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                float factor = detector.getScaleFactor();
                float zoom = Math.max(1f, Math.min(_maxZoom, _zoom * factor));

                // The factor actually applied after clamping: at a _zoom of 2.5, a pinch factor of
                // 1.5 asks for 3.75, which is clamped to 3, so the matrix is scaled by 1.2.
                factor = zoom / _zoom;
                _zoom = zoom;
                // Scaling about the focus keeps the point between the fingers still on screen.
                _matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(_matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom)
    {
        _maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        _detector.onTouchEvent(event);
        // Consumes every touch, so the detector sees whole gestures and no click handling runs.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        fit();
    }

    /**
     * Fits the image centred in the view, unzoomed.
     */
    private void fit()
    {
        Drawable drawable = getDrawable();

        _zoom = 1f;
        _matrix.reset();
        // With no drawable, an empty image or a view not yet laid out, the matrix stays identity
        // until onSizeChanged or a new drawable calls fit again.
        if (null != drawable && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0
                && getHeight() > 0)
        {
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());

            _matrix.postScale(scale, scale);
            _matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(_matrix);
    }
}
