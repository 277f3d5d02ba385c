/*
 * Runs the case library the way a user reaches it from home's eye 3, against the backend's data.
 * It covers the maladie list with its category icons and search, a maladie's cases popup and
 * lesson card, then details with stars, gallery and tabs, and finally the preview popup. List
 * contents come from each adapter's getView for every position, so rows that are off screen are
 * read too.
 */
package com.brilavio.radeos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavio.radeos.popups.CasesPopup;
import com.brilavio.radeos.popups.LessonPopup;
import com.brilavio.radeos.popups.PreviewPopup;
import com.brilavio.radeos.screens.DetailsScreen;
import com.brilavio.radeos.screens.MaladiesScreen;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.views.TouchImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The case library's jobs as a user runs them from home's eye (cas cours).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
    /**
     * Set by openLibrary, which every test calls first.
     */
    private AppDriver _app;

    @Test
    public void libraryListsSortedMaladiesNarrowedByCategoryAndSearch()
    {
        openLibrary();
        List<String> all = rows(R.id.maladies_list);

        // Eighteen maladies are listed alphabetically, from Accident vasculaire cérébral
        // ischémique to Sténose carotidienne.
        assertEquals(18, all.size());
        assertEquals("Accident vasculaire cérébral ischémique", all.get(0));
        assertEquals("Sténose carotidienne", all.get(17));
        assertEquals("Toutes les spécialités", this.<TextView>find(R.id.maladies_category).getText().toString());
        // A maladie's info line gives its case count, 2 cas for Pneumothorax.
        assertEquals("2 cas", infos(R.id.maladies_list).get(all.indexOf("Pneumothorax")));

        ViewGroup icons = find(R.id.categories_list);
        // The third icon is Thorax. Choosing it filters the list and puts Thorax in both the title
        // and the search hint.
        _app.click(icons.getChildAt(2));
        assertEquals(Arrays.asList("Embolie pulmonaire", "Pneumopathie franche lobaire aiguë", "Pneumothorax"), rows(R.id.maladies_list));
        assertEquals("Thorax", this.<TextView>find(R.id.maladies_category).getText().toString());
        assertEquals("Thorax", this.<EditText>find(R.id.search_edit).getHint().toString());

        this.<EditText>find(R.id.search_edit).setText("PNEUMOTHORAX");
        assertEquals(Arrays.asList("Pneumothorax"), rows(R.id.maladies_list));

        // Tapping the same icon again clears the category: the hint returns to Rechercher, and
        // stenose then finds Sténose carotidienne outside Thorax.
        _app.click(icons.getChildAt(2));
        this.<EditText>find(R.id.search_edit).setText("stenose");
        assertEquals(Arrays.asList("Sténose carotidienne"), rows(R.id.maladies_list));
        assertEquals("Rechercher", this.<EditText>find(R.id.search_edit).getHint().toString());
        _app.click(find(R.id.search_clear));
        assertEquals(18, rows(R.id.maladies_list).size());
    }

    @Test
    public void casesListSortedWithSearchAndLessonCardOnlyWhenTheBackendHasOne()
    {
        openCases("Pneumothorax");

        assertEquals("Pneumothorax", this.<TextView>find(R.id.cases_title).getText().toString());
        assertEquals(Arrays.asList("Pneumothorax compressif", "Pneumothorax droit chez un fumeur"), rows(R.id.cases_list));
        // The info line starts with the date as dd/MM/yyyy, then the note with a decimal comma out
        // of 10.
        assertTrue(infos(R.id.cases_list).get(0).startsWith("05/11/2013 · note 8,0/10 · "));
        this.<EditText>find(R.id.search_edit).setText("DROIT");
        assertEquals(Arrays.asList("Pneumothorax droit chez un fumeur"), rows(R.id.cases_list));

        _app.click(find(R.id.cases_info));
        assertTrue(_app.top() instanceof LessonPopup);
        assertEquals("Pneumothorax", this.<TextView>find(R.id.lesson_title).getText().toString());
        assertTrue(html(R.id.lesson_info).contains("air dans la cavité pleurale"));

        // The first back closes the lesson popup, and the second closes the cases popup.
        _app.back();
        _app.back();
        assertTrue(_app.top() instanceof MaladiesScreen);
        openRow(R.id.maladies_list, "Sténose carotidienne");
        assertEquals(1, rows(R.id.cases_list).size());
        // Sténose carotidienne has no lesson card on the backend, so the info button is hidden.
        assertEquals(View.GONE, find(R.id.cases_info).getVisibility());
    }

    @Test
    public void detailsShowTitleStarsGalleryAndTabsThenPreviewFollowsTheGallery()
    {
        openCases("Pneumothorax");
        openRow(R.id.cases_list, "Pneumothorax droit chez un fumeur");
        _app.settle();
        assertTrue(_app.top() instanceof DetailsScreen);

        assertTrue(_app.texts().contains("Pneumothorax"));
        // Exactly four stars are selected for this case.
        assertTrue(find(R.id.stars_4).isSelected() && !find(R.id.stars_5).isSelected());
        assertTrue(this.<TextView>find(R.id.stars_visites).getText().toString().endsWith(" visites"));
        ViewGroup gallery = find(R.id.gallery_list);
        assertEquals(2, gallery.getChildCount());
        // A cell counts as shown once its icon holds a drawable and its progress view is gone. The
        // small image is then in the cache.
        _app.until(() -> cellShown(gallery, 0) && cellShown(gallery, 1));
        assertNotNull(Server.findFile("sm_c101_thorax_face.png"));

        assertTrue(html(R.id.details_info).contains("Pneumothorax droit complet"));
        _app.click(find(R.id.details_tab_button_clin));
        assertTrue(find(R.id.details_tab_button_clin).isSelected());
        assertTrue(html(R.id.details_info).contains("Homme de 24 ans"));
        _app.click(find(R.id.details_tab_button_fiche));
        assertTrue(html(R.id.details_info).contains("air dans la cavité pleurale"));

        // Opening the last of the two images hides next; prev then moves to the first image, hides
        // prev, and moves the gallery selection with it.
        _app.click(gallery.getChildAt(1));
        assertTrue(_app.top() instanceof PreviewPopup);
        assertTrue(html(R.id.preview_info).contains("Scanner : bulles apicales."));
        assertEquals(View.INVISIBLE, find(R.id.preview_next).getVisibility());
        _app.until(() -> this.<TouchImageView>find(R.id.touch_image).getDrawable() != null);

        _app.click(find(R.id.preview_prev));
        assertTrue(html(R.id.preview_info).contains("Radiographie de face"));
        assertEquals(View.INVISIBLE, find(R.id.preview_prev).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.preview_next).getVisibility());
        assertTrue(gallery.getChildAt(0).isSelected());
        assertFalse(gallery.getChildAt(1).isSelected());

        _app.back();
        assertTrue(_app.top() instanceof DetailsScreen);
        // Back closes the preview and leaves DetailsScreen with no dialog open.
        assertNull(_app.dialog());
    }

    private void openLibrary()
    {
        _app = AppDriver.start();
        _app.tapEye(3);
        _app.settle();
        assertTrue(_app.top() instanceof MaladiesScreen);
    }

    private void openCases(String maladie)
    {
        openLibrary();
        openRow(R.id.maladies_list, maladie);
        assertTrue(_app.top() instanceof CasesPopup);
    }

    private void openRow(int list, String title)
    {
        ListView view = find(list);
        int position = rows(list).indexOf(title);
        // The row view, its position and its id all come from the adapter, so the click works
        // whether or not the row is laid out.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
        _app.settle();
    }

    private List<String> rows(int list)
    {
        return cells(list, R.id.cell_title);
    }

    private List<String> infos(int list)
    {
        return cells(list, R.id.cell_info);
    }

    private List<String> cells(int list, int id)
    {
        ListView view = find(list);
        List<String> texts = new ArrayList<String>();
        for (int position = 0; position < view.getAdapter().getCount(); position++)
        {
            texts.add(((TextView)view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean cellShown(ViewGroup gallery, int index)
    {
        View cell = gallery.getChildAt(index);
        return ((ImageView)cell.findViewById(R.id.image_icon)).getDrawable() != null
                && cell.findViewById(R.id.image_progress).getVisibility() == View.GONE;
    }

    private String html(int id)
    {
        // Returns the data last loaded into the web view through loadDataWithBaseURL.
        return shadowOf((android.webkit.WebView)find(id)).getLastLoadDataWithBaseURL().data;
    }

    private <T extends View> T find(int id)
    {
        return _app.find(id);
    }
}
