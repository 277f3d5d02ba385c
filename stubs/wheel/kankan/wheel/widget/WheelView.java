// A small stand-in for the kankan wheel widget library, which is not served by a package registry.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.TextWheelAdapter;

/**
 * A scrolling column of the adapter's rows, setVisibleItems() rows high, with the current row
 * selected and highlighted. Touching a row makes it current.
 */
public class WheelView extends ScrollView implements View.OnClickListener
{
    private static final int CURRENT_COLOR = 0xFFFFCC80;

    private final LinearLayout                 _rows;
    private final List<OnWheelChangedListener> _listeners = new ArrayList<OnWheelChangedListener>();
    private TextWheelAdapter                   _adapter;
    private int                                _visibleItems = 5;
    private int                                _currentItem;

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Lets the wheel scroll inside a page's ScrollView.
        setNestedScrollingEnabled(true);

        _rows = new LinearLayout(context);
        _rows.setOrientation(LinearLayout.VERTICAL);
        addView(_rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setVisibleItems(int count)
    {
        _visibleItems = count;
        requestLayout();
    }

    /**
     * Shows the adapter's rows. The current item is kept; when the new adapter has no such row it
     * goes back to 0 and the listeners are told.
     */
    public void setViewAdapter(TextWheelAdapter adapter)
    {
        _adapter = adapter;

        _rows.removeAllViews();
        for (int index = 0; index < adapter.getItemsCount(); index++)
        {
            View row = adapter.getItem(index, null, _rows);
            row.setTag(index);
            row.setOnClickListener(this);
            _rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        if (_currentItem >= adapter.getItemsCount())
        {
            changeCurrentItem(0);
        }
        else
        {
            showCurrentItem();
        }
    }

    public int getCurrentItem()
    {
        return _currentItem;
    }

    /**
     * Makes the row at index current, telling the listeners when it changes; an index without a
     * row is ignored.
     */
    public void setCurrentItem(int index)
    {
        if (null != _adapter && 0 <= index && index < _adapter.getItemsCount())
        {
            changeCurrentItem(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Tapping a row makes it current here; the library's wheel instead reports taps to its
     * clicking listeners, and there dragging the wheel changes the current item, which scrolling
     * this stub never does.
     */
    @Override
    public void onClick(View row)
    {
        setCurrentItem((Integer) row.getTag());
    }

    private void changeCurrentItem(int index)
    {
        int old = _currentItem;
        _currentItem = index;
        showCurrentItem();

        if (old != index)
        {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(_listeners))
            {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void showCurrentItem()
    {
        for (int index = 0; index < _rows.getChildCount(); index++)
        {
            View row = _rows.getChildAt(index);
            row.setSelected(index == _currentItem);
            row.setBackgroundColor(index == _currentItem ? CURRENT_COLOR : Color.TRANSPARENT);
        }

        // After the next layout, brings the current row to the middle.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (_currentItem < _rows.getChildCount())
                {
                    View row = _rows.getChildAt(_currentItem);
                    scrollTo(0, row.getTop() - (getHeight() - row.getHeight()) / 2);
                }
            }
        });
    }

    /**
     * Unless the layout fixes the height, the wheel is as high as setVisibleItems() rows (the
     * first row's height each).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (MeasureSpec.EXACTLY != mode && 0 < _rows.getChildCount())
        {
            int rows = Math.min(_visibleItems, _rows.getChildCount());
            int height = rows * _rows.getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.AT_MOST == mode)
            {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
