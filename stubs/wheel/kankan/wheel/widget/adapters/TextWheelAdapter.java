// A small stand-in for the kankan wheel widget library, which is not served by a package registry.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: one TextView row per item, from the item's text.
 */
public abstract class TextWheelAdapter
{
    private final Context _context;

    protected TextWheelAdapter(Context context)
    {
        _context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * A new TextView showing the item's text (convertView is not reused), or null outside
     * 0..getItemsCount() - 1.
     */
    public View getItem(int index, View convertView, ViewGroup parent)
    {
        if (index < 0 || index >= getItemsCount())
        {
            return null;
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                _context.getResources().getDisplayMetrics());

        TextView view = new TextView(_context);
        view.setText(getItemText(index));
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
