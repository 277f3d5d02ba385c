/*
 * Single-choice category filter. addCells builds the icon row from Constants and tags each cell
 * with its index so that onClick can find it; ManyCategoriesWidget reuses addCells for its
 * multiple-choice row. onClick keeps _index and the cells' selected states in step, then tells the
 * listener either that all categories apply or which index was picked.
 */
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
 * A row of category icons of which at most one is chosen; touching the chosen one again goes back
 * to all categories.
 */
public class CategoriesWidget extends FrameLayout implements View.OnClickListener
{
    public interface Listener
    {
        void selectedAll();

        void categorySelected(int index, String name);
    }

    private final View[] _cells;
    /**
     * Null while no category is chosen, which is the starting state.
     */
    private Integer      _index;
    private Listener     _listener;

    public CategoriesWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _cells = addCells(this, this);
    }

    /**
     * Inflates categories_widget into the host with one category_icon cell per category, each
     * tagged with its index.
     */
    static View[] addCells(ViewGroup host, View.OnClickListener listener)
    {
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        // Attached to the host at once, so categories_list can be found inside it.
        inflater.inflate(R.layout.categories_widget, host, true);

        ViewGroup list = (ViewGroup) host.findViewById(R.id.categories_list);
        View[] cells = new View[Constants.categoriesCount];
        for (int index = 0; index < cells.length; index++)
        {
            // The inflater doesn't attach the cell; list only supplies its layout params, and
            // addView appends the cells in index order.
            View cell = inflater.inflate(R.layout.category_icon, list, false);
            ImageView icon = (ImageView) cell.findViewById(R.id.category_icon);

            icon.setImageDrawable(Constants.categoryIcon(index));
            cell.setContentDescription(Constants.categoryName(index));
            cell.setTag(index);
            cell.setOnClickListener(listener);

            list.addView(cell);
            cells[index] = cell;
        }
        return cells;
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    /**
     * The chosen index, or null when all categories are shown.
     */
    public Integer getCategoryIndex()
    {
        return _index;
    }

    @Override
    public void onClick(View view)
    {
        int index = (Integer) view.getTag();

        // With _index at 2, touching cell 2 gives null (all categories) and touching cell 3 gives
        // 3.
        _index = (null != _index && _index == index) ? null : index;
        for (int i = 0; i < _cells.length; i++)
        {
            _cells[i].setSelected(null != _index && _index == i);
        }

        if (null != _listener)
        {
            if (null == _index)
            {
                _listener.selectedAll();
            }
            else
            {
                // Passes the index, not a category id as ManyCategoriesWidget does.
                _listener.categorySelected(index, Constants.categoryName(index));
            }
        }
    }
}
