/*
 * Text filter row. Every change to the field's text, whether typed, set in code or cleared with
 * the button, reaches the listener through afterTextChanged as the whole current string. getFilter
 * reads the same text on demand, and the hint falls back to the localized search prompt.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brilavio.radeos.R;
import com.brilavio.radeos.utils.Language;

/**
 * A search field with a clear button; the listener hears every change of the text.
 */
public class SearchWidget extends LinearLayout implements TextWatcher
{
    public interface Listener
    {
        void filterChanged(String filter);
    }

    private final EditText _edit;
    private Listener       _listener;

    public SearchWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.search_widget, this, true);

        _edit = (EditText) findViewById(R.id.search_edit);
        _edit.addTextChangedListener(this);
        // Clearing goes through setText, so the listener hears an empty filter.
        findViewById(R.id.search_clear).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _edit.setText("");
            }
        });
        // Shows the default prompt from the start.
        setHint(null);
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    public String getFilter()
    {
        return _edit.getText().toString();
    }

    /**
     * Null shows the default search prompt.
     */
    public void setHint(String hint)
    {
        _edit.setHint((null == hint) ? Language.getString(R.string.search_prompt) : hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // only the change itself matters
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // reported once the text is changed
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (null != _listener)
        {
            // Called once per edit with the full text rather than the changed part, and with no
            // delay.
            _listener.filterChanged(s.toString());
        }
    }
}
