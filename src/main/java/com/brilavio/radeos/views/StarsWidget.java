/*
 * Inflates a row of five stars with a visit-count label and lights stars from a rating. The
 * constructor caches the child views, so setCas only toggles selection and sets text.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.utils.Language;

public class StarsWidget extends FrameLayout {

    private final View _star1;
    private final View _star2;
    private final View _star3;
    private final View _star4;
    private final View _star5;
    private final TextView _visites;

    public StarsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this frame (attachToRoot true) makes the ids below resolvable
        // through this view's findViewById.
        inflater.inflate(R.layout.stars_widget, this, true);
        _star1 = findViewById(R.id.stars_1);
        _star2 = findViewById(R.id.stars_2);
        _star3 = findViewById(R.id.stars_3);
        _star4 = findViewById(R.id.stars_4);
        _star5 = findViewById(R.id.stars_5);
        _visites = (TextView) findViewById(R.id.stars_visites);
    }

    /**
     * A star is selected only when rate strictly exceeds its threshold of 1, 3, 5, 7 or 9. So a
     * rate of 6 selects three stars, and exactly 9 selects four. The visit count is formatted into
     * the stars_visites string.
     */
    public void setCas(double rate, int visites) {
        _visites.setText(Language.getString(R.string.stars_visites, visites));
        _star1.setSelected(rate > 1d);
        _star2.setSelected(rate > 3d);
        _star3.setSelected(rate > 5d);
        _star4.setSelected(rate > 7d);
        _star5.setSelected(rate > 9d);
    }
    
}
