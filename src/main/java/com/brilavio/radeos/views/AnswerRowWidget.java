/*
 * Row for choosing the maladie of one answer. setAnswer loads the maladies through Server and
 * shows the one with the given id, and a click on the button opens a MaladiesPopup seeded with the
 * current maladie and answer. A choice made there updates the shown name and is passed on to the
 * row's own listener, if one is set. The row must sit in a MainActivity, which hosts the popup.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilavio.radeos.MainActivity;
import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.popups.MaladiesPopup;
import com.brilavio.radeos.server.Server;

/**
 * One diagnosis of an answer: a labelled button that opens the maladies popup, and the chosen
 * maladie's name.
 */
public class AnswerRowWidget extends FrameLayout implements View.OnClickListener
{
    public interface Listener
    {
        void maladieSelected(Maladie maladie);
    }

    private final Button   _button;
    private final TextView _value;
    private Listener       _listener;
    private Answer         _answer;
    /**
     * The shown maladie, or null for none; the popup opens on it.
     */
    private Maladie        _maladie;

    public AnswerRowWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.answer_row_widget, this, true);

        _button = (Button) findViewById(R.id.answer_button);
        _value = (TextView) findViewById(R.id.answer_value);

        _button.setOnClickListener(this);
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    /**
     * The label; the button stays hidden until it has one.
     */
    public void setText(int stringId)
    {
        _button.setText(stringId);
        _button.setVisibility(VISIBLE);
    }

    /**
     * Keeps the answer, which the popup leaves out of its list, and shows the maladie idmal (none
     * for 0) once the maladies are loaded.
     */
    public void setAnswer(Answer answer, final int idmal)
    {
        // Stored at once, so a click before the maladies arrive already gives the popup this
        // answer.
        _answer = answer;

        Server.loadMaladies(getContext(), new Server.MaladiesLoaded()
        {
            @Override
            public void maladiesLoaded(Maladie[] maladies)
            {
                // Runs when the load answers; an idmal of 0 means no maladie and skips the search.
                setMaladie(0 == idmal ? null : Maladie.find(maladies, idmal));
            }
        });
    }

    /**
     * Shows the maladie's name, or nothing for null.
     */
    public void setMaladie(Maladie maladie)
    {
        _maladie = maladie;
        // Uses an empty string rather than null, so the text view is cleared.
        _value.setText(null == maladie ? "" : maladie.name);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The inner button takes the clicks, so it must follow the row's enabled state for
        // disabling to block the popup.
        super.setEnabled(enabled);
        _button.setEnabled(enabled);
    }

    @Override
    public void onClick(View view)
    {
        MaladiesPopup popup = new MaladiesPopup(getContext(), _maladie, _answer, new MaladiesPopup.Listener()
        {
            @Override
            public void maladieSelected(Maladie maladie)
            {
                setMaladie(maladie);

                if (null != _listener)
                {
                    _listener.maladieSelected(maladie);
                }
            }
        });

        ((MainActivity) getContext()).showPopup(popup, null);
    }
}
