package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.common.Constants;

/**
 * A row of category icons of which several can be chosen; touching a chosen one unselects it, and
 * with none left chosen all categories count.
 */
public class ManyCategoriesWidget extends FrameLayout implements View.OnClickListener
{
    public interface Listener
    {
        void categorySelected(int id, String name);

        void categoryUnselected(int id);

        void selectedAll();
    }

    private final View[] _cells = new View[Constants.categoriesCount];
    private Listener     _listener;

    public ManyCategoriesWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.categories_widget, this, true);

        ViewGroup list = (ViewGroup) findViewById(R.id.categories_list);
        for (int index = 0; index < _cells.length; index++)
        {
            View cell = inflater.inflate(R.layout.category_icon, list, false);
            ImageView icon = (ImageView) cell.findViewById(R.id.category_icon);

            icon.setImageDrawable(Constants.categoryIcon(index));
            cell.setContentDescription(Constants.categoryName(index));
            cell.setTag(index);
            cell.setOnClickListener(this);

            list.addView(cell);
            _cells[index] = cell;
        }
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        int index = (Integer) view.getTag();
        int id = Constants.categoryId(index);

        view.setSelected(!view.isSelected());

        if (null != _listener)
        {
            if (view.isSelected())
            {
                _listener.categorySelected(id, Constants.categoryName(index));
            }
            else
            {
                _listener.categoryUnselected(id);

                boolean any = false;
                for (View cell : _cells)
                {
                    any |= cell.isSelected();
                }
                if (!any)
                {
                    _listener.selectedAll();
                }
            }
        }
    }
}
