// A small stand-in for the kankan wheel widget library, which is not served by a package registry.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel rows showing the toString() of each array item.
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter
{
    private final T[] _items;

    public ArrayWheelAdapter(Context context, T[] items)
    {
        super(context);
        _items = items;
    }

    @Override
    public int getItemsCount()
    {
        return _items.length;
    }

    @Override
    protected CharSequence getItemText(int index)
    {
        // Unlike the library, an index outside the array throws here instead of giving null.
        return _items[index].toString();
    }
}
