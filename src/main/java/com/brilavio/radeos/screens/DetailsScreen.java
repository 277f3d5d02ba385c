/*
 * Screen showing one case: a title, a star rating, an image gallery and three tabs of HTML text.
 * The constructor finds the views, requests the case details and lesson card from the server, and
 * selects the first tab. When the data arrives, reloadDetails fills the widgets and the three tab
 * texts and selects the first tab again. Tapping a gallery image opens PreviewPopup on the large
 * images, and paging inside the popup moves the gallery selection to match.
 */
package com.brilavio.radeos.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.CasDetails;
import com.brilavio.radeos.objects.LessonCard;
import com.brilavio.radeos.popups.PreviewPopup;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;
import com.brilavio.radeos.views.GalleryWidget;
import com.brilavio.radeos.views.HtmlWidget;
import com.brilavio.radeos.views.StarsWidget;
import com.brilavio.radeos.views.TitleWidget;

public class DetailsScreen extends BaseScreen implements GalleryWidget.Listener, View.OnClickListener
{
  private static final int    TABS_COUNT = 3;
  
  private final GalleryWidget _gallery;
  private final HtmlWidget    _info;
  private final ViewGroup     _tab;
  private final View[]        _tabs      = new View[TABS_COUNT];
  private final View[]        _buttons   = new View[TABS_COUNT];
  /**
   * Tab texts, indexed like _tabs and _buttons. They stay empty until the details load, so the
   * first tab initially shows the template around an empty text.
   */
  private final String[]      _texts     = { "", "", "" };
  private CasDetails          _details;
  private LessonCard          _lesson;
  
  public DetailsScreen(Context context, int casid)
  {
    super(context, R.layout.details_screen);
    
    _gallery = (GalleryWidget) findViewById(R.id.details_gallery);
    _info = (HtmlWidget) findViewById(R.id.details_info);
    
    _tab = (ViewGroup) findViewById(R.id.details_tab);
    
    _tabs[0] = findViewById(R.id.details_tab_diag);
    _tabs[1] = findViewById(R.id.details_tab_clin);
    _tabs[2] = findViewById(R.id.details_tab_fiche);
    
    _buttons[0] = findViewById(R.id.details_tab_button_diag);
    _buttons[1] = findViewById(R.id.details_tab_button_clin);
    _buttons[2] = findViewById(R.id.details_tab_button_fiche);
    
    for (View button : _buttons)
    {
      button.setOnClickListener(this);
    }
    
    Server.loadCasDetails(getContext(), casid, new Server.CasDetailsLoaded() {
      @Override
      public void detailsLoaded(CasDetails details, LessonCard lesson)
      {
        _details = details;
        _lesson = lesson;
        
        reloadDetails();
      }
    });
    
    onClick(_buttons[0]);
  }
  
  private void reloadDetails()
  {
    if (null != _details)
    {
      ((TitleWidget) findViewById(R.id.details_title)).setText(_details.maladie);
      ((StarsWidget) findViewById(R.id.details_stars)).setCas(_details.rate, _details.visits);
      
      // Detaches the listener while images are set, so a selection callback from the gallery
      // cannot open a preview here.
      _gallery.setListener(null);
      _gallery.setImages(_details.id, _details.smalls);
      _gallery.setListener(this);
      
      // Null and empty diagnostic or clinical texts both fall back to an empty string. The third
      // tab shows the lesson card as HTML when there is one.
      _texts[0] = ((null != _details.diagnostique) && !StringUtils.isEmpty(_details.diagnostique)) ? _details.diagnostique
                    : "";
      _texts[1] = ((null != _details.clinique) && !StringUtils.isEmpty(_details.clinique)) ? _details.clinique : "";
      _texts[2] = (null == _lesson) ? "" : _lesson.toHtml();
      
      onClick(_buttons[0]);
    }
  }
  
  @Override
  public void imageSelected(int index)
  {
    showPopup(new PreviewPopup(getContext(), _details.id, _details.larges, _details.comments, index, new PreviewPopup.Listener() {
      @Override
      public void imageSelected(int index)
      {
        // Same detach pattern, so syncing the gallery to the popup's index does not open a second
        // popup.
        _gallery.setListener(null);
        _gallery.setSelected(index);
        _gallery.setListener(DetailsScreen.this);
      }
    }));
  }
  
  @Override
  public void onClick(View view)
  {
    // Marks only the tapped button as selected and loads that tab's text, wrapped in the
    // details_info template, into the shared HtmlWidget.
    for (int index = 0; index < _buttons.length; index++)
    {
      View button = _buttons[index];
      
      button.setSelected(button == view);
      
      if (button == view)
      {
        _info.loadData(Language.getString(R.string.details_info, _texts[index]));
      }
    }
    
    // Each call brings one tab to the front, so the last call ends on top. For the second button,
    // the order from the front is tab 1, then 2, then 0.
    if (view == _buttons[0])
    {
      _tab.bringChildToFront(_tabs[2]);
      _tab.bringChildToFront(_tabs[1]);
      _tab.bringChildToFront(_tabs[0]);
    }
    else if (view == _buttons[1])
    {
      _tab.bringChildToFront(_tabs[0]);
      _tab.bringChildToFront(_tabs[2]);
      _tab.bringChildToFront(_tabs[1]);
    }
    else
    {
      _tab.bringChildToFront(_tabs[0]);
      _tab.bringChildToFront(_tabs[1]);
      _tab.bringChildToFront(_tabs[2]);
    }
  }
}
