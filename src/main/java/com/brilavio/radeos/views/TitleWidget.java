/*
 * Builds a title row from a layout holding a text view between left and right side views, plus a
 * line view. It styles the row from the text, textColor, gravity and textSize attributes.
 * Horizontal gravity decides which side views are hidden and whether the colour goes to the side
 * views or to the line. setText later changes only the text.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavio.radeos.R;

public class TitleWidget extends LinearLayout {

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Packaging
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.title_widget, this, true);
        View pleft = findViewById(R.id.title_left);
        TextView ptext = (TextView) findViewById(R.id.title_text);
        View pright = findViewById(R.id.title_right);
        View pline = findViewById(R.id.title_line);

        // Attributes
        TypedArray array = attrs == null ? null : getContext().obtainStyledAttributes(attrs, R.styleable.TitleWidget);
        // Without attributes the defaults are black, centred and the layout's own text size.
        String text = array == null ? null : array.getString(R.styleable.TitleWidget_android_text);
        int color = array == null ? Color.BLACK : array.getColor(R.styleable.TitleWidget_android_textColor, Color.BLACK);
        int layout = array == null ? Gravity.CENTER_HORIZONTAL : array.getInt(R.styleable.TitleWidget_android_gravity, Gravity.CENTER_HORIZONTAL);
        // Masking keeps only the horizontal bits, so a gravity of left|center_vertical (0x13)
        // becomes 0x03 and compares equal to Gravity.LEFT below.
        int gravity = layout & Gravity.HORIZONTAL_GRAVITY_MASK;
        float size = array == null ? ptext.getTextSize() : array.getDimension(R.styleable.TitleWidget_android_textSize, ptext.getTextSize());
        if (array != null) {
            array.recycle();
        }

        // Execution
        ptext.setText(text != null ? text : "");
        ptext.setTextColor(color);
        // size is in pixels (getTextSize / getDimension)
        ptext.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // With left gravity the left view is gone and the right one stays, putting the text at the
        // left edge. Right gravity mirrors this, and any other horizontal value keeps both views.
        pleft.setVisibility(gravity == Gravity.LEFT ? GONE : VISIBLE);
        pright.setVisibility(gravity == Gravity.RIGHT ? GONE : VISIBLE);
        // Centred titles hide the line and paint both side views in the text colour. Every other
        // gravity colours the line instead.
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            pline.setVisibility(GONE);
            pleft.setBackgroundColor(color);
            pright.setBackgroundColor(color);
        } else {
            pline.setBackgroundColor(color);
        }
    }

    /**
     * Set Title text
     *
     * @param text Title
     */
    public void setText(String text) {
        // Looks the text view up on each call because the constructor keeps no field for it.
        TextView ptext = (TextView) findViewById(R.id.title_text);
        ptext.setText(text != null ? text : "");
    }


}
