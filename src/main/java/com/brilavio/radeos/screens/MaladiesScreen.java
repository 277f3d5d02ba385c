/*
 * Shows a list of maladies loaded once from the server, narrowed by a category picked in a
 * categories widget and by text typed in a search widget. The constructor wires both widgets and
 * asks Server for the maladies. Each category pick, each filter change and the load itself call
 * reloadMaladies, which rebuilds the list from the full held array. Until the load answers,
 * reloadMaladies does nothing, so widget events before that show no list. Tapping a row opens a
 * popup of cases for that malady.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.common.Constants;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.popups.CasesPopup;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.views.CategoriesWidget;
import com.brilavio.radeos.views.SearchWidget;

public class MaladiesScreen extends BaseScreen implements AdapterView.OnItemClickListener
{
    private final CategoriesWidget _categories;
    private final SearchWidget _filter;
    private final TextView _category;
    private final ListView _list;
    
    /**
     * Full array as loaded, null until the load callback runs; each reload filters from it, never
     * from the list already shown.
     */
    private Maladie[] _maladies;

    public MaladiesScreen(Context context)
    {
        super(context, R.layout.maladies_screen);

        _categories = (CategoriesWidget)findViewById(R.id.maladies_categories);
        _filter = (SearchWidget)findViewById(R.id.maladies_filter);
        _category = (TextView)findViewById(R.id.maladies_category);
        _list = (ListView)findViewById(R.id.maladies_list);
        
        _categories.setListener(new CategoriesWidget.Listener()
        {
            @Override
            public void selectedAll()
            {
                reloadMaladies();
            }

            @Override
            public void categorySelected(int index, String name)
            {
                reloadMaladies();
            }
        });
        _filter.setListener(new SearchWidget.Listener()
        {
            @Override
            public void filterChanged(String filter)
            {
                reloadMaladies();
            }
        });
        _list.setOnItemClickListener(this);
        
        // The listeners are set before the load starts, so they may fire first; the null check in
        // reloadMaladies covers that window.
        Server.loadMaladies(getContext(), new Server.MaladiesLoaded()
        {
            @Override
            public void maladiesLoaded(Maladie[] maladies)
            {
                // Stored before the reload so that the guard in reloadMaladies lets the first list
                // through.
                _maladies = maladies;
                reloadMaladies();
            }
        });
    }

    private void reloadMaladies()
    {
        if (_maladies != null)
        {
            String filter = _filter.getFilter();
            // A null index is treated as no category: category becomes -1, the hint is cleared and
            // the label shows the all-categories string.
            Integer index = _categories.getCategoryIndex();
            int category = (index == null) ? -1 : Constants.categoryId(index);
            
            if (index == null)
            {
                _filter.setHint(null);
                _category.setText(Language.getString(R.string.category_all));
            }
            else
            {
                String name = Constants.categoryName(index);
                
                _filter.setHint(name);
                _category.setText(name);
            }
            
            // A new adapter is built on each call instead of changing the old one; the three
            // trailing -1 values go to Maladie.filter as they stand.
            _list.setAdapter(new MaladiesAdapter(getContext(), Maladie.filter(_maladies, filter, category, -1, -1, -1)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item comes from the adapter's getItem, so it is the Maladie at that position in the
        // filtered array, not in the full one.
        Maladie maladie = (Maladie)parent.getItemAtPosition(position);
        
        showPopup(new CasesPopup(getContext(), maladie));
    }
    
    /**
     * Serves a fixed array; a null array becomes an empty one, so getCount returns 0 rather than
     * throwing.
     */
    private static class MaladiesAdapter extends BaseAdapter
    {
        /**
         * Keeps the two text views of a cell so a reused row skips the view lookups; the tag of
         * each cell built here holds one.
         */
        private static class Holder
        {
            public final TextView name;
            public final TextView cas;
            
            public Maladie maladie;
            
            public Holder(View view)
            {
                name = (TextView)view.findViewById(R.id.cell_title);
                cas = (TextView)view.findViewById(R.id.cell_info);
            }
        }
        
        private final LayoutInflater _inflater;
        private final Maladie[] _maladies;
        
        public MaladiesAdapter(Context context, Maladie[] maladies)
        {
            _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _maladies = (maladies == null) ? new Maladie[] { } : maladies;
        }

        @Override
        public int getCount()
        {
            return _maladies.length;
        }

        @Override
        public Object getItem(int position)
        {
            return _maladies[position];
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is the malady's own id, so the id passed to onItemClick matches it.
            return _maladies[position].id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            Holder holder;
            
            // With no view to reuse a cell is inflated and tagged with a new Holder; a reused view
            // is expected to carry the Holder set here.
            if (convertView == null)
            {
                view = _inflater.inflate(R.layout.title_info_cell, null);
                holder = new Holder(view);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (Holder)view.getTag();
            }
            
            holder.maladie = _maladies[position];
            
            holder.name.setText(holder.maladie.name);
            // The cell's info line is the cases_count string formatted with this malady's count.
            holder.cas.setText(Language.getString(R.string.cases_count, holder.maladie.count));
            
            return view;
        }
    }
}
