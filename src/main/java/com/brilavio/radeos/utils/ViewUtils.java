package com.brilavio.radeos.utils;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils
{
    /**
     * The view's rectangle in window coordinates.
     */
    public static Rect getRelativeRect(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
