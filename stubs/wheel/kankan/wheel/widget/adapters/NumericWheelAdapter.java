// A small stand-in for the kankan wheel widget library, which is not served by a package registry.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel rows showing the numbers min..max, both included.
 */
public class NumericWheelAdapter extends TextWheelAdapter
{
    private final int _min;
    private final int _max;

    public NumericWheelAdapter(Context context, int min, int max)
    {
        super(context);
        _min = min;
        _max = max;
    }

    @Override
    public int getItemsCount()
    {
        return _max - _min + 1;
    }

    @Override
    protected CharSequence getItemText(int index)
    {
        // Unlike the library, which gives null outside min..max, this returns a number for any
        // index.
        return Integer.toString(_min + index);
    }
}
