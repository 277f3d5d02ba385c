/*
 * Shows a summary before a case is submitted: the chosen maladie's name, a gallery of the local
 * photos, and three tabs of text. OK sends the maladie, answer, user, uploaded photo names and
 * comments to Server.createCas. Cancel asks the server to delete the uploaded photos. In both
 * cases the screen hides only when the server callback arrives. The tab buttons, the tab views and
 * _texts are parallel arrays indexed 0 to 2, and onClick keeps them in step.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.User;
import com.brilavio.radeos.popups.PreviewPopup;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.StringUtils;
import com.brilavio.radeos.views.GalleryWidget;
import com.brilavio.radeos.views.HtmlWidget;
import com.brilavio.radeos.views.TitleWidget;

public class ConfirmPage extends BasePage implements View.OnClickListener, GalleryWidget.Listener {
    private final GalleryWidget _gallery;
    private final HtmlWidget    _info;
    private final ViewGroup     _tab;
    /**
     * TABS_COUNT is a compile-time static constant, so it is usable in these initializers even
     * though it is declared below.
     */
    private final View[]        _tabs   = new View[TABS_COUNT];
    private final View[]        _buttons = new View[TABS_COUNT];
    /**
     * Text shown for each tab, indexed like _buttons. reloadDetails fills it.
     */
    private final String[]      _texts  = { "", "", "", };
    private final int           _userid;
    private final String[]      _locals;
    private final String[]      _remotes;
    private final String[]      _comments;

    private final User    _user;
    private final Answer  _answer;
    private final Maladie _maladie;

    private static final int TABS_COUNT = 3;

    public ConfirmPage(Context context, int userid, Maladie maladie, Answer answer, User user, String[] locals, String[] remotes, String[] comments) {
        super(context, R.layout.confirm_page);
        _userid    = userid;
        _maladie  = maladie;
        _answer  = answer;
        _user     = user;
        _locals   = locals;
        _remotes  = remotes;
        _comments = comments;

        _gallery = (GalleryWidget) findViewById(R.id.confirm_gallery);
        _info    = (HtmlWidget   ) findViewById(R.id.confirm_info);
        _tab     = (ViewGroup    ) findViewById(R.id.confirm_tab);

        _tabs[0] = findViewById(R.id.confirm_tab_diag);
        _tabs[1] = findViewById(R.id.confirm_tab_clin);
        _tabs[2] = findViewById(R.id.confirm_tab_fiche);

        _buttons[0] = findViewById(R.id.confirm_tab_button_diag);
        _buttons[1] = findViewById(R.id.confirm_tab_button_clin);
        _buttons[2] = findViewById(R.id.confirm_tab_button_fiche);

        findViewById(R.id.confirm_ok).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                createCas();
            }
        });

        findViewById(R.id.confirm_cancel).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                deleteCas();
            }
        });

        for (View button : _buttons) {
            button.setOnClickListener(this);
        }

        // Fills the title, gallery and tab texts, then selects the first tab.
        reloadDetails();
        onClick(_buttons[0]);
    }

    /**
     * Reads only the immutable fields set in the constructor, so it can be called again to redraw
     * the page.
     */
    private void reloadDetails() {
        TitleWidget title = (TitleWidget) findViewById(R.id.confirm_title);

        title.setText(_maladie.name);

        // The listener is detached around setImages so that a selection reported during the reload
        // is not treated as a user pick that opens a preview.
        _gallery.setListener(null);
        _gallery.setImages  (_maladie.id, _locals);
        _gallery.setListener(this);

        // A null or empty user field becomes "", so the tab still loads the formatted info string,
        // just with no body text. The third tab's text is always empty.
        _texts[0] = _user.diagnostic != null && ! StringUtils.isEmpty(_user.diagnostic) ? _user.diagnostic : "";
        _texts[1] = _user.clinique   != null && ! StringUtils.isEmpty(_user.clinique  ) ? _user.clinique   : "";
        _texts[2] = "";

        onClick(_buttons[0]);
    }

    @Override public void imageSelected(int position) {
        // Opens a preview of the local photos with their comments, starting at the tapped
        // position. When the user moves through the preview, the gallery follows it with its
        // listener detached, so that call does not open another popup.
        showPopup(new PreviewPopup(getContext(), _maladie.id, _locals, _comments, position, new PreviewPopup.Listener() {
            @Override public void imageSelected(int position) {
                _gallery.setListener(null);
                _gallery.setSelected(position);
                _gallery.setListener(ConfirmPage.this);
            }
        }));
    }

    /**
     * Marks only the clicked button as selected and loads that tab's text into the info view. Then
     * it reorders the tab views: each bringChildToFront call puts a view on top, so the last call
     * decides the visible tab. For button 1, the order tab0, tab2, tab1 leaves tab1 on top with
     * tab2 under it.
     */
    @Override public void onClick(View view) {
        for (int i = 0; i < _buttons.length; ++i) {
            View button = _buttons[i];
            button.setSelected(button == view);
            if (button == view) {
                _info.loadData(Language.getString(R.string.details_info, _texts[i]));
            }
        }

        if (view == _buttons[0]) {
            _tab.bringChildToFront(_tabs[2]);
            _tab.bringChildToFront(_tabs[1]);
            _tab.bringChildToFront(_tabs[0]);
        } else
        if (view == _buttons[1]) {
            _tab.bringChildToFront(_tabs[0]);
            _tab.bringChildToFront(_tabs[2]);
            _tab.bringChildToFront(_tabs[1]);
        } else {
            _tab.bringChildToFront(_tabs[0]);
            _tab.bringChildToFront(_tabs[1]);
            _tab.bringChildToFront(_tabs[2]);
        }
    }

    public void createCas() {
        // Sends the remote photo names, not the local files, along with the comments.
        Server.createCas(getContext(), _userid, _maladie, _answer, _user, _remotes, _comments, new Server.CasCreated() {
            @Override public void casCreated() {
                hideScreen();
            }
        });
    }

    public void deleteCas() {
        // Cancelling removes the photos that were already uploaded, using their remote names.
        Server.deletePhotos(getContext(), _remotes, new Server.DeleteCompleted() {
            @Override public void deleteCompleted() {
                hideScreen();
            }
        });
    }
}
