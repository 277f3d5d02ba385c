/*
 * Home-screen image split into four touch zones. onTouchEvent works out the quarter under the
 * finger and shows that quarter's highlighted drawable while the finger is down or moving. On lift
 * or cancel it restores the normal drawable, and on lift it calls the listener method for the
 * quarter where the finger left. Sliding to another quarter before lifting therefore starts that
 * quarter's job.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brilavio.radeos.R;

/**
 * The home eye: each quarter is one job. Touching a quarter shows that quarter's drawable, and
 * lifting the finger on it starts the job.
 */
public class BigEyeImageView extends ImageView
{
    public interface Listener
    {
        void deposerClicked();

        void quizzClicked();

        void hotCaseClicked();

        void casCoursClicked();
    }

    /**
     * Quarters in reading order: top left, top right, bottom left, bottom right.
     */
    private static final int[] QUARTERS = { R.drawable.bg_bigeye_deposer, R.drawable.bg_bigeye_quizz,
            R.drawable.bg_bigeye_hot_case, R.drawable.bg_bigeye_cas_cours };

    private Listener _listener;

    public BigEyeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setImageResource(R.drawable.bg_bigeye_normal);
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Adds a column value to a row value: at (150, 40) in a 200 x 200 view, x gives 1 and y
        // gives 0, so the quarter is 1. Touches outside the view still land in 0 to 3.
        int quarter = (event.getX() < getWidth() / 2f ? 0 : 1) + (event.getY() < getHeight() / 2f ? 0 : 2);

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setImageResource(QUARTERS[quarter]);
                // Consuming the down event is what makes the later move and up events arrive here.
                return true;

            case MotionEvent.ACTION_UP:
                setImageResource(R.drawable.bg_bigeye_normal);
                if (_listener != null)
                {
                    quarterClicked(quarter);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // No listener call is made: a cancelled gesture only clears the highlight.
                setImageResource(R.drawable.bg_bigeye_normal);
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    private void quarterClicked(int quarter)
    {
        switch (quarter)
        {
            case 0:
                _listener.deposerClicked();
                break;
            case 1:
                _listener.quizzClicked();
                break;
            case 2:
                _listener.hotCaseClicked();
                break;
            // Quarter 3, the only value left.
            default:
                _listener.casCoursClicked();
                break;
        }
    }
}
