/*
 * A button that flips its selected state on each click and swaps its label between the textOn and
 * textOff attributes to match.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.brilavio.radeos.R;

public class SwitcherWidget extends Button implements View.OnClickListener {

    private final String _textOn;
    private final String _textOff;

    public SwitcherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray att = attrs == null ? null : getContext().obtainStyledAttributes(attrs, R.styleable.SwitcherWidget);
        // Both labels stay null when no attributes are given.
        _textOn = att == null ? null : att.getString(R.styleable.SwitcherWidget_android_textOn);
        _textOff = att == null ? null : att.getString(R.styleable.SwitcherWidget_android_textOff);
        if (att != null) {
            att.recycle();
        }
        // Re-applying the current state runs the override below, so the label matches the initial
        // selection right after construction.
        setSelected(isSelected());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setText(_textOn);
        } else {
            setText(_textOff);
        }
    }

}
