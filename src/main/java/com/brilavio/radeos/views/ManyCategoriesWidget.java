/*
 * Multiple-choice category filter built on CategoriesWidget's addCells. Each touch flips its
 * cell's selected state, which is the only record of the choice, and reports the change to the
 * listener by category id.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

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

    private final View[] _cells;
    private Listener     _listener;

    public ManyCategoriesWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _cells = CategoriesWidget.addCells(this, this);
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        int index = (Integer) view.getTag();
        // The listener gets the category id from Constants for this index, not the index itself.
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
                // Unselecting the last chosen cell gives categoryUnselected and then selectedAll.
                _listener.categoryUnselected(id);

                boolean any = false;
                // Scans every cell because no count of chosen cells is kept.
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
