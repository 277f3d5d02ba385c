/*
 * Lists the cases for one diagnosis, with a live text filter and an optional lesson card, inside a
 * popup. Server.loadCases fills _cases and _lesson asynchronously, and reloadCases then rebuilds
 * the list adapter. Each filter change calls reloadCases again. Tapping a row opens that case's
 * details screen, and tapping the card opens the lesson popup.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Cas;
import com.brilavio.radeos.objects.LessonCard;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.screens.DetailsScreen;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;
import com.brilavio.radeos.views.SearchWidget;

import java.util.ArrayList;
import java.util.List;

public class CasesPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Maladie _maladie;
    private final ListView _list;
    private final SearchWidget _filter;
    /**
     * Null until the load callback runs; both it and _lesson are written only there.
     */
    private Cas[] _cases;
    private LessonCard _lesson;
    private final View _card;

    public CasesPopup(Context context, Maladie maladie) {
        super(context, R.layout.cases_popup);

        _maladie = maladie;

        ((TextView)findViewById(R.id.cases_title)).setText(_maladie.name);
        _list = (ListView) findViewById(R.id.cases_list);
        _filter = (SearchWidget) findViewById(R.id.cases_filter);
        _card = findViewById(R.id.cases_info);

        _filter.setListener(new SearchWidget.Listener() {
            @Override
            public void filterChanged(String filter) {
                reloadCases();
            }
        });
        Server.loadCases(getContext(), _maladie, new Server.CasesLoaded() {
            @Override
            public void casesLoaded(Cas[] cases, LessonCard lesson) {
                _cases = cases;
                _lesson = lesson;

                reloadCases();
            }
        });

        _card.setOnClickListener(this);
        _list.setOnItemClickListener(this);
    }

    private void reloadCases() {
        // Filter changes made before loading completes are ignored; the callback applies the
        // current filter once data arrives.
        if (_cases == null)
            return;

        // The lesson card is shown only when the server returned a lesson.
        _card.setVisibility(_lesson == null ? View.GONE : View.VISIBLE);

        // The filter text is reduced with StringUtils.makeHash and matched as a substring of each
        // case's precomputed hash; an empty result shows every case.
        final String filter = StringUtils.makeHash(_filter.getFilter());
        if (StringUtils.isEmpty(filter))
            _list.setAdapter(new CasesAdapter(getContext(), _cases));
        else {
            final List<Cas> filtered = new ArrayList<Cas>(_cases.length);
            for (Cas cas : _cases)
                if (cas.hash.contains(filter))
                    filtered.add(cas);

            _list.setAdapter(new CasesAdapter(getContext(), filtered.toArray(new Cas[filtered.size()])));
        }
    }

    @Override
    public void onClick(View view) {
        // The card is hidden when there is no lesson, and this check also covers a tap before
        // loading completes.
        if (_lesson != null)
            showPopup(new LessonPopup(getContext(), _maladie, _lesson));
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int i, long id) {
        // the list may show a filtered subset, so take the case from the adapter
        Cas cas = (Cas) adapter.getItemAtPosition(i);

        showScreen(new DetailsScreen(getContext(), cas.id));
    }

    private static class CasesAdapter extends BaseAdapter {
        private final Cas[] _cases;
        private final LayoutInflater _inflater;

        public CasesAdapter(Context context, Cas[] cases) {
            _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null array becomes an empty list.
            if (cases == null)
                cases = new Cas[0];
            _cases = cases;
        }

        @Override
        public int getCount() {
            return _cases.length;
        }

        @Override
        public Object getItem(int i) {
            return _cases[i];
        }

        @Override
        public long getItemId(int i) {
            // Row ids are the case ids.
            return _cases[i].id;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled rows reuse the Holder stored in their tag, which saves a view lookup for
            // every row.
            if (view == null) {
                view = _inflater.inflate(R.layout.title_info_cell, null);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final Cas cas = _cases[position];
            holder.cas = cas;
            holder.name.setText(cas.diagnostic);
            holder.info.setText(Language.getString(R.string.cas_description, cas.date, cas.rate, cas.visits));
            return view;
        }

        private static class Holder {
            public final TextView name;
            public final TextView info;
            public Cas cas;

            public Holder(View view) {
                name = (TextView) view.findViewById(R.id.cell_title);
                info = (TextView) view.findViewById(R.id.cell_info);
            }
        }
    }
}
