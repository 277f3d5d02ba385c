/*
 * Common base for popups, passing context and layout to BaseView.
 */
package com.brilavio.radeos.popups;

import android.content.Context;

import com.brilavio.radeos.BaseView;

public class BasePopup extends BaseView {
    public BasePopup(Context context, int layout) {
        super(context, layout);
    }
}
