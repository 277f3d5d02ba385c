/*
 * Picks one of four face drawables from a percentage split into quarter bands.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilavio.radeos.R;

public class SmileWidget extends ImageView {

    public SmileWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each band includes its lower bound: 24.9 shows smile4 and 25 shows smile3. Anything from 75
     * up, including values over 100, shows smile1. Negatives fall into the lowest band, and NaN
     * fails every comparison, so it lands on smile1.
     */
    public void setSmile(float percents) {
        if (percents < 25f) {
            setImageResource(R.drawable.smile4);
        } else if (percents < 50f) {
            setImageResource(R.drawable.smile3);
        } else if (percents < 75f) {
            setImageResource(R.drawable.smile2);
        } else {
            setImageResource(R.drawable.smile1);
        }
    }

}
