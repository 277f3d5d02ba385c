/*
 * Shows a swipeable pair of HTML pages, one for "about" and one for the conditions, inside a
 * popup. The text comes from Server.loadAbout, and the pager gets its adapter only when that
 * callback runs, so it stays empty until then. HtmlAdapter inflates every page up front from
 * parallel title-resource and text arrays, and it hands the prebuilt views to the pager.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilavio.radeos.R;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.views.HtmlWidget;
import com.brilavio.radeos.views.TitleWidget;

import java.util.ArrayList;
import java.util.List;

public class AboutPopup extends BasePopup {
    public AboutPopup(Context context) {
        super(context, R.layout.about_popup);

        final ViewPager pager = (ViewPager) findViewById(R.id.about_pager);
        {
            Server.loadAbout(getContext(), new Server.AboutLoaded() {
                @Override
                public void aboutLoaded(String about, String conditions) {
                    // Titles are string resource ids and texts are loaded HTML strings; both
                    // arrays are in the same page order.
                    pager.setAdapter(new HtmlAdapter(context,
                            new int[]{R.string.about_about, R.string.about_conditions},
                            new String[]{about, conditions})
                    );
                }
            });
        }
    }

    private static class HtmlAdapter extends PagerAdapter {
        private final View[] _pages;

        public HtmlAdapter(Context context, int[] title, String[] text) {
            assert title.length == text.length;

            // All pages are inflated eagerly and kept, so instantiateItem only attaches an
            // existing view.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final List<View> pages = new ArrayList<View>();
            for (int i = 0; i < title.length; ++i) {
                final View page = inflater.inflate(R.layout.about_cell, null);
                final TitleWidget ttl = (TitleWidget) page.findViewById(R.id.about_title);
                final HtmlWidget web = (HtmlWidget) page.findViewById(R.id.about_description);

                ttl.setText(Language.getString(title[i]));
                web.loadData(text[i]);

                pages.add(page);
            }
            _pages = pages.toArray(new View[pages.size()]);
        }

        @Override
        public int getCount() {
            return _pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own view, so a view belongs to a position exactly when
            // it is that object.
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View page = _pages[position];
            // The view is detached again in destroyItem, so re-adding it on a later instantiate
            // does not leave it with two parents.
            container.addView(page, 0);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
