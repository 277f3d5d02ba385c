/*
 * Abstract base that every page extends, passing its layout resource up to BaseView.
 */
package com.brilavio.radeos.pages;

import android.content.Context;

import com.brilavio.radeos.BaseView;

public abstract class BasePage extends BaseView {
    public BasePage(Context context, int layout) {
        super(context, layout);
    }
}
